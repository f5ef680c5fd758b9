/*
 * A callback added before markSuccess waits in a list, and one added after runs at once on the
 * caller's thread.
 */
package internal.sdk.union.game.impl.core.base.init.status;

import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the SDK start-up chain has finished. A callback added before the end runs when it ends,
 * one added after runs at once.
 */
public class SdkInitStatus {
    private static boolean success;
    private static final List<LGSdkInitCallback> callbacks = new ArrayList<>();

    public static synchronized boolean isSuccess() {
        return success;
    }

    public static void addCallback(LGSdkInitCallback callback) {
        if (callback == null) {
            return;
        }
        // The check and the add happen under the lock, so a callback cannot slip in after
        // markSuccess has drained the list and then never run.
        synchronized (SdkInitStatus.class) {
            if (!success) {
                callbacks.add(callback);
                return;
            }
        }
        // Runs outside the lock, so the callback may itself call back into this class.
        callback.onInitSuccess();
    }

    public static void markSuccess() {
        List<LGSdkInitCallback> pending;
        synchronized (SdkInitStatus.class) {
            success = true;
            // The list is copied and cleared under the lock, and the callbacks run after the lock
            // is released. A second markSuccess finds the list empty and calls nothing again.
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (LGSdkInitCallback callback : pending) {
            callback.onInitSuccess();
        }
    }
}
