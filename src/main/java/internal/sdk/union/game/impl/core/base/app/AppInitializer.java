package internal.sdk.union.game.impl.core.base.app;

import android.app.Application;

import com.ss.union.game.sdk.core.LGSDKDevKit;

/**
 * The SDK's start at Application.onCreate.
 */
public class AppInitializer {
    public static void onApplicationCreate(Application app) {
        LGSDKDevKit.init(null, null);
    }
}
