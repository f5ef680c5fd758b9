/*
 * Waits for SDK start-up by registering a callback with SdkInitStatus and passes on only its
 * success. An InitCallback is therefore never told of anything but a finished start-up, and it
 * carries no result.
 */
package lib.sdk.core.init.entry;

import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import internal.sdk.union.game.impl.core.base.init.status.SdkInitStatus;
import lib.sdk.core.login.module.callback.InitCallback;

/**
 * For an entry that arrives while the SDK is still starting (a deep link): the callback runs once
 * the start-up chain the game's Application began has finished (at once if it has).
 */
public class SdkInitializer {

    public static void initialize(final InitCallback callback) {
        SdkInitStatus.addCallback(new LGSdkInitCallback() {
            @Override
            public void onInitSuccess() {
                callback.onSuccess();
            }
        });
    }
}
