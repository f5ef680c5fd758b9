package lib.sdk.core.init.entry;

import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import internal.sdk.union.game.impl.core.base.init.status.SdkInitStatus;
import lib.sdk.core.login.module.callback.InitCallback;

/**
 * Starts the SDK for an entry that arrives before the game did (a deep link): the start-up chain
 * runs once, and the callback runs when it has finished (at once if it already had).
 */
public class SdkInitializer {
    private static boolean started;

    public static void initialize(final InitCallback callback) {
        LGSdkInitCallback done = new LGSdkInitCallback() {
            @Override
            public void onInitSuccess() {
                callback.onSuccess();
            }
        };
        if (SdkInitStatus.isSuccess()) {
            done.onInitSuccess();
            return;
        }
        SdkInitStatus.addCallback(done);
        synchronized (SdkInitializer.class) {
            if (started) {
                return;
            }
            started = true;
        }
        LGSDKDevKit.init(null, null);
    }
}
