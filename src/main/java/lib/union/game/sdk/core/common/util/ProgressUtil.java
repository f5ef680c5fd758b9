/*
 * Creates a spinner on the top activity and dismisses one, with both steps tolerating the case
 * where no dialog exists.
 */
package lib.union.game.sdk.core.common.util;

import android.app.Activity;
import android.app.ProgressDialog;

import gamesdk.internal.core.runtime.modules.base.utils.ActivityTracker;

/**
 * The game dialog pages' loading spinner, shown on the top activity.
 */
public class ProgressUtil {

    public static ProgressDialog create() {
        Activity activity = ActivityTracker.getTopActivity();
        // Returns null when there is no usable activity, and dismiss accepts that null.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        // The spinner cannot be cancelled, so only dismiss closes it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void dismiss(ProgressDialog dialog) {
        // Checking isShowing makes a repeated dismiss do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
