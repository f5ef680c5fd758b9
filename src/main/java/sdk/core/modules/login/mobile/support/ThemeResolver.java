/*
 * Maps a resource id to its "_night" sibling by looking up its name in the app's package.
 */
package sdk.core.modules.login.mobile.support;

import android.content.Context;

import app.util.AppContextHolder;

/**
 * The night variant of a resource ("<name>_night" of the same type) in dark mode, when the app
 * has one; otherwise the resource itself.
 */
public class ThemeResolver {
    public static int resolve(int resId, boolean dark) {
        // Light mode or id 0 returns at once, since 0 has no name to look up.
        if (!dark || resId == 0) {
            return resId;
        }
        Context context = AppContextHolder.getContext();
        // For example, drawable "bg_card" looks up drawable "bg_card_night". Any non-zero id
        // passed in must exist, or the name lookup throws.
        int night = context.getResources().getIdentifier(context.getResources().getResourceEntryName(resId) + "_night",
                context.getResources().getResourceTypeName(resId), context.getPackageName());
        return night != 0 ? night : resId;
    }
}
