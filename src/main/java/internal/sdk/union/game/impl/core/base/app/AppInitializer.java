package internal.sdk.union.game.impl.core.base.app;

import android.app.Application;

import com.ss.union.game.sdk.core.LGSDKDevKit;

import gamesdk.internal.core.runtime.modules.base.utils.ActivityTracker;

/**
 * The SDK's start at Application.onCreate: the app context and the activity tracker first (the
 * config, resources and pages need them), then the start-up chain.
 */
public class AppInitializer {
    public static void onApplicationCreate(Application app) {
        ActivityTracker.init(app);
        LGSDKDevKit.init(null, null);
    }
}
