/*
 * Adds a context-only hideSoftInput over KeyboardUtils.
 */
package light.game.sdk.login.input;

import android.content.Context;

import sdk.base.core.common.util.KeyboardUtils;

public class InputMethodUtils extends KeyboardUtils {

    /**
     * Hides the keyboard of the activity that the context belongs to.
     */
    public static void hideSoftInput(Context context) {
        hideKeyboard(context);
    }
}
