/*
 * Start-up task that reads the local config file, then loads ConfigManager, then sets Logger's
 * debug flag.
 */
package internal.sdk.union.game.impl.core.startup.task;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LocalConfigManager;

import app.util.Logger;

import internal.sdk.union.game.impl.common.util.chain.TaskChain;

/**
 * Config: the local debug switch file (LocalConfigManager) and the lg_* config resources
 * (ConfigManager); debug logging follows lg_debug_switch.
 */
public class ConfigInitTask extends TaskChain.Task {
    @Override
    public void run(TaskChain chain) {
        LocalConfigManager.readLocalConfig();
        ConfigManager.init();
        // Read after ConfigManager.init, because the debug switch comes from the config it loads.
        Logger.debugMode = ConfigManager.AppConfig.isDebug();
        chain.next();
    }
}
