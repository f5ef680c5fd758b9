/*
 * Single shared holder of the game's global real-name and anti-addiction callbacks. Setting the
 * anti-addiction callback also hooks LoginHelper, so events from the login pages are turned into
 * results and delivered through onAntiAddictionResult.
 */
package internal.sdk.union.game.impl.core.realname;

import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.realName.LGRealNameManager;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import sdk.core.modules.account.flow.LoginHelper;
import sdk.union.core.login.antiaddiction.callback.AntiAddiCallback;
import sdk.union.core.login.antiaddiction.helper.AntiAddiHelper;

/**
 * Holds the game's global real-name and anti-addiction callbacks.
 */
public class RealNameManagerImpl implements LGRealNameManager {
    private static final RealNameManagerImpl INSTANCE = new RealNameManagerImpl();

    /**
     * Left null until the game sets it. While it is null, results are dropped.
     */
    private LGAntiAddictionGlobalCallback antiAddictionGlobalCallback;
    private LGRealNameCallback globalRealNameCallback;

    public static RealNameManagerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void setAntiAddictionGlobalCallback(LGAntiAddictionGlobalCallback callback) {
        antiAddictionGlobalCallback = callback;
        // A notice confirmed on the login pages reaches the game as a popped-up result with its code.
        LoginHelper.getInstance().setAntiAddiCallback(new AntiAddiCallback() {
            @Override
            public void onTriggerAntiAddiction(AntiAddiHelper helper) {
                LGAntiAddictionGlobalResult result = new LGAntiAddictionGlobalResult();
                result.autoPopup = true;
                // The helper's code becomes the result's error number, and autoPopup marks the
                // result as coming from a popup rather than a request from the game.
                result.setErrno(helper.code);
                onAntiAddictionResult(result);
            }
        });
    }

    @Override
    public void setGlobalRealNameAuthCallback(LGRealNameCallback callback) {
        // Only stored here. Other code reads it through getGlobalRealNameCallback and may get
        // null.
        globalRealNameCallback = callback;
    }

    public LGRealNameCallback getGlobalRealNameCallback() {
        return globalRealNameCallback;
    }

    public void onAntiAddictionResult(LGAntiAddictionGlobalResult result) {
        if (antiAddictionGlobalCallback != null) {
            // The call runs on the thread that delivered the result.
            antiAddictionGlobalCallback.onTriggerAntiAddiction(result);
        }
    }
}
