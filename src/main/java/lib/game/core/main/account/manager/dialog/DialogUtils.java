/*
 * Builds a plain ProgressDialog for the activity and looks up error strings by code.
 */
package lib.game.core.main.account.manager.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import sdk.union.core.common.util.ResourceHelper;

/**
 * The loading dialog of the SDK pages, and the text for a server error code.
 */
public class DialogUtils {

    public static ProgressDialog createLoadingDialog(Activity activity, boolean dark) {
        return new ProgressDialog(activity);
    }

    /** The "lg_error_<code>" string when the app has one, else the network error text. */
    public static int getErrorStringRes(int code) {
        // The sign is dropped, so codes -1001 and 1001 both look up lg_error_1001; a lookup result
        // of 0 means there is no such string.
        int id = ResourceHelper.getInstance().getIdentifier("string", "lg_error_" + Math.abs(code));
        return id != 0 ? id : ResourceHelper.getInstance().getIdentifier("string", "lg_common_toast_network_error");
    }

    public static int getErrorMessageRes(int code) {
        return getErrorStringRes(code);
    }
}
