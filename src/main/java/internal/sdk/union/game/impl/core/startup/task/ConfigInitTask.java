package internal.sdk.union.game.impl.core.startup.task;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LocalConfigManager;

import app.util.Logger;

import internal.sdk.union.game.impl.common.util.chain.GamePlugin;

/**
 * Config: the local debug switch file (LocalConfigManager) and the lg_* config resources
 * (ConfigManager); debug logging follows lg_debug_switch.
 */
public class ConfigInitTask extends GamePlugin.Task {
    @Override
    public void run(GamePlugin plugin) {
        LocalConfigManager.readLocalConfig();
        ConfigManager.init();
        Logger.debugMode = ConfigManager.AppConfig.isDebug();
        plugin.next();
    }
}
