/*
 * Runs as one start-up chain step: when the app config reports debug it starts the automatic
 * detection monitor, then always calls chain.next(), whether or not the monitor was started.
 */
package internal.sdk.union.game.impl.core.startup.task;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.AutomaticDetectionMonitor;

import internal.sdk.union.game.impl.common.util.chain.TaskChain;

/**
 * Debug self-check: the detection float ball monitor, only when lg_debug_switch is on.
 */
public class DetectionInitTask extends TaskChain.Task {
    @Override
    public void run(TaskChain chain) {
        if (ConfigManager.AppConfig.isDebug()) {
            AutomaticDetectionMonitor.init();
        }
        chain.next();
    }
}
