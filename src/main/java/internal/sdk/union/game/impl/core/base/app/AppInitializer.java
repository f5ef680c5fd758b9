package internal.sdk.union.game.impl.core.base.app;

import android.app.Application;

import com.ss.union.game.sdk.core.LGSDKDevKit;

import gamesdk.internal.core.runtime.modules.base.utils.ActivityTracker;

/**
 * The SDK's start at Application.onCreate.
 */
public class AppInitializer {
    public static void onApplicationCreate(Application app) {
        ActivityTracker.init(app);
        LGSDKDevKit.init(null, null);
    }
}
