/*
 * Looks up installed packages through PackageManager and turns a missing package into an empty
 * result instead of an exception; it also forwards dp conversion to DensityUtils.
 */
package sdk.shared.core.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import sdk.union.core.base.ui.config.density.DensityUtils;

/**
 * Installed apps' icons and names.
 */
public class AppUtils {
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown or uninstalled package gives null, so callers must check before using the
            // icon.
            return null;
        }
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives "", not null.
            return "";
        }
    }

    public static int dp2px(Context context, int dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
