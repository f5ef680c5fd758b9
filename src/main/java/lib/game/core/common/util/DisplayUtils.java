/*
 * Static helpers for toasts, dp conversion, backgrounds, screen size and touch areas, mostly
 * passing on to DensityUtils and ToastHelper with null checks.
 */
package lib.game.core.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Toast;

import sdk.union.core.base.ui.config.density.DensityUtils;
import sdk.union.core.module.common.widget.ToastHelper;

public class DisplayUtils {

    public static void showToast(Context context, String text) {
        ToastHelper.show(context, text);
    }

    /**
     * Does nothing for a null context or a zero resource id.
     */
    public static void showToast(Context context, int resId) {
        if (context != null && resId != 0) {
            ToastHelper.show(context, context.getString(resId));
        }
    }

    /**
     * Posts to the activity's UI thread so it may be called from any thread; gravity places the
     * toast with no offset.
     */
    public static void showToast(final Activity activity, final String text, final int gravity) {
        if (activity == null || text == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
                toast.setGravity(gravity, 0, 0);
                toast.show();
            }
        });
    }

    public static int dp2px(float dp) {
        return DensityUtils.dp2px(dp);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static void setBackground(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Widens the touch area of the view by dp on every side, through its parent. */
    public static void expandTouchArea(final View view, final int dp) {
        // Needs a View parent, because the delegate is set on the parent.
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        // Posted so the hit rect is read after layout. Example: if dp2px gives 16 px, a 40×40 px
        // view gets a 72×72 px touch area.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                int px = DensityUtils.dp2px(view.getContext(), dp);
                rect.inset(-px, -px);
                // A parent holds one touch delegate, so a later call for a sibling replaces this
                // one.
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    private static DisplayMetrics metrics(Context context) {
        // Without a context, the system-wide metrics from Resources.getSystem() are used.
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

}
