/*
 * Queries the PackageManager for installed packages and launch intents, and reads the device maker
 * from Build.
 */
package sdk.union.core.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Installed apps and the ROM.
 */
public class PackageUtils {

    public static boolean isMiui() {
        // Judged only from the manufacturer string, ignoring case.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static Intent getLaunchIntent(Activity activity, String packageName) {
        // Null when the package is not installed or has no launcher activity.
        return activity.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for basic info only; the call matters only for whether it throws.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
