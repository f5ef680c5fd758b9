/*
 * Looks up the style by name on each call; a result of 0 leaves the activity's theme as it is.
 */
package lib.game.core.common.util;

import android.app.Activity;

import sdk.union.core.common.util.ResourceHelper;

/**
 * Applies the SDK pages' theme (style lg_activity_theme) when the app has one.
 */
public class ThemeHelper {
    /**
     * Call before views are inflated, because setTheme does not restyle views that already exist.
     */
    public static void apply(Activity activity) {
        int theme = ResourceHelper.getInstance().getStyleRes("lg_activity_theme");
        if (theme != 0) {
            activity.setTheme(theme);
        }
    }
}
