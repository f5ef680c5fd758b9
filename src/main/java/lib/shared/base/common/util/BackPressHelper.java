/*
 * Routes the Back key through KeyboardUtils and names LoginSession's keyboard callback in this
 * package.
 */
package lib.shared.base.common.util;

import androidx.fragment.app.FragmentActivity;

import sdk.base.core.common.util.KeyboardUtils;
import sdk.union.core.common.util.LoginSession;

public class BackPressHelper {
    public interface KeyboardVisibilityCallback extends LoginSession.KeyboardVisibilityCallback {
    }

    /** True when the keyboard or the top page used the Back key. */
    public static boolean dispatch(FragmentActivity activity) {
        // A true result means the press has been used, so the caller's own Back handling should
        // not run.
        return KeyboardUtils.handleBackPressed(activity);
    }
}
