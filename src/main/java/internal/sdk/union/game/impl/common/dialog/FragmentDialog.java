/*
 * Wraps one BaseFragment and, on show(), puts it inside a new MainDialog attached to the newest
 * live activity from ActivityTracker.
 */
package internal.sdk.union.game.impl.common.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.MainDialog;

import gamesdk.internal.core.runtime.modules.base.utils.ActivityTracker;
import lib.union.game.sdk.core.common.config.DialogConfig;

/**
 * Shows one game dialog page in a new MainDialog on the top activity.
 */
public class FragmentDialog {
    public final BaseFragment content;
    /**
     * Can be changed before show(), which copies its type into the dialog's arguments.
     */
    public DialogConfig.Animation animation = DialogConfig.Animation.DEFAULT;

    public FragmentDialog(BaseFragment content) {
        this.content = content;
    }

    public void show() {
        Activity activity = ActivityTracker.getTopActivity();
        // Does nothing when there is no tracked activity, the top one is finishing, or there is no
        // content. No error is reported.
        if (activity == null || activity.isFinishing() || content == null) {
            return;
        }
        // MainDialog.canShow needs arguments, so they are always set.
        Bundle args = new Bundle();
        args.putInt(MainDialog.KEY_FLOW_ANIMATION, animation.type);
        // The dialog cannot be dismissed by back or an outside tap.
        args.putBoolean(MainDialog.KEY_CANCELABLE, false);
        MainDialog dialog = new MainDialog();
        dialog.setArguments(args);
        dialog.setContentFragment(content);
        // Uses the platform FragmentManager with the class's simple name as the tag.
        dialog.show(activity.getFragmentManager(), MainDialog.class.getSimpleName());
    }
}
