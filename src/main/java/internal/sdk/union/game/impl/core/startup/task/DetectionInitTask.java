package internal.sdk.union.game.impl.core.startup.task;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.AutomaticDetectionMonitor;

import internal.sdk.union.game.impl.common.util.chain.GamePlugin;

/**
 * Debug self-check: the detection float ball monitor, only when lg_debug_switch is on.
 */
public class DetectionInitTask extends GamePlugin.Task {
    @Override
    public void run(GamePlugin plugin) {
        if (ConfigManager.AppConfig.isDebug()) {
            AutomaticDetectionMonitor.init();
        }
        plugin.next();
    }
}
