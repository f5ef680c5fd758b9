/*
 * Passes real-name results on to the global LGRealNameCallback held by RealNameManagerImpl,
 * through one shared instance.
 */
package lib.game.sdk.base.impl.core.realname;

import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import internal.sdk.union.game.impl.core.realname.RealNameManagerImpl;

/**
 * Hands a real-name result to the game's global callback set through LGSDKDevKit.getRealNameManager().
 */
public class RealNameResultDispatcher {
    private static final RealNameResultDispatcher INSTANCE = new RealNameResultDispatcher();

    public static RealNameResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void notifySuccess(boolean valid, boolean adult) {
        // Read on every call, so a callback set or cleared later is seen; when none is set, the
        // result is dropped without notice.
        LGRealNameCallback callback = RealNameManagerImpl.getInstance().getGlobalRealNameCallback();
        if (callback != null) {
            callback.onSuccess(valid, adult);
        }
    }

    public void notifyFail(int code, String message) {
        LGRealNameCallback callback = RealNameManagerImpl.getInstance().getGlobalRealNameCallback();
        if (callback != null) {
            callback.onFail(code, message);
        }
    }
}
