/*
 * Start-up task that calls AdSdkInitializer with the ad app id, app name, device id and debug
 * flag, and only when the ad function is on.
 */
package internal.sdk.union.game.impl.core.startup.task;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import app.mediation.AdSdkInitializer;
import internal.sdk.union.game.impl.common.util.chain.TaskChain;

/**
 * Ad SDKs: starts the ad SDKs when the game's config turns the ad function on.
 */
public class AdSdkInitTask extends TaskChain.Task {
    @Override
    public void run(TaskChain chain) {
        if (ConfigManager.AppConfig.isOpenAdFunction()) {
            AdSdkInitializer.init(AppIdManager.adAppID(), ConfigManager.AppConfig.appName(), AppLog.getDid(), ConfigManager.AppConfig.isDebug(), null);
        }
        // The chain moves on whether or not the ad SDKs were started.
        chain.next();
    }
}
