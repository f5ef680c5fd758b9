/*
 * Converts dp lengths to whole pixels with the given context's display metrics, or with the system
 * metrics when there is no context; every overload ends in the one rounding method.
 */
package sdk.union.core.base.ui.config.density;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        // Adding 0.5 before the int cast rounds half up for positive values: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** With the system display metrics, for callers that have no context. */
    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(null, dp);
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId, context.getTheme());
    }

}
