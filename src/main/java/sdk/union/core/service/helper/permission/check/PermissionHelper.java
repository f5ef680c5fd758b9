package sdk.union.core.service.helper.permission.check;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import lib.shared.base.feature.permission.check.impl.PermissionChecker;

public class PermissionHelper {
    public static PermissionChecker checker = PermissionChecker.INSTANCE;

    /** False once the user chose "don't ask again" (or before the first ask). */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
