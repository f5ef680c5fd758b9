/*
 * Screen and status bar helpers that forward to StatusBarUtils and DensityUtils or read the system
 * display metrics.
 */
package lib.shared.base.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;

import sdk.union.core.base.ui.config.density.DensityUtils;
import sdk.union.core.common.util.StatusBarUtils;

public class ScreenUtils {

    /** The page is laid out under a transparent status bar. */
    public static void adjust(Activity activity) {
        if (activity == null) {
            return;
        }
        StatusBarUtils.setStatusBarColor(activity, Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        // OR-ing keeps the flags already set. LAYOUT_FULLSCREEN lets content draw behind the
        // status bar, and LAYOUT_STABLE keeps the insets fixed when the bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setStatusBarColor(Activity activity, int color, boolean light) {
        StatusBarUtils.setStatusBarColorAndMode(activity, color, light);
    }

    public static int dpToPx(Context context, int dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int getStatusBarHeight(Activity activity) {
        return StatusBarUtils.getHeight();
    }

    public static int getScreenWidth() {
        // System resources give the whole display's width in pixels, not this app window's width,
        // for example in split screen.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static boolean isTablet() {
        Configuration config = Resources.getSystem().getConfiguration();
        // 600 dp is the cutoff: a smallest width of 600 dp counts as a tablet, while a 411 dp
        // phone does not.
        return config.smallestScreenWidthDp >= 600;
    }

    public static void applyPortraitStyle(Activity activity) {
        adjust(activity);
    }

}
