package internal.sdk.union.game.impl.core.startup.task;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import app.mediation.AdSdkInitializer;
import internal.sdk.union.game.impl.common.util.chain.GamePlugin;

/**
 * Ad SDKs: starts the ad SDKs when the game's config turns the ad function on.
 */
public class AdSdkInitTask extends GamePlugin.Task {
    @Override
    public void run(GamePlugin plugin) {
        if (ConfigManager.AppConfig.isOpenAdFunction()) {
            AdSdkInitializer.init(AppIdManager.adAppID(), ConfigManager.AppConfig.appName(), AppLog.getDid(), ConfigManager.AppConfig.isDebug(), null);
        }
        plugin.next();
    }
}
