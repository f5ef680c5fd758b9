/*
 * An enum singleton that checks runtime permissions through ContextCompat.
 */
package lib.shared.base.feature.permission.check.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Runtime permission state: true when every given permission is granted. */
public enum PermissionChecker {
    INSTANCE;

    public boolean isGranted(Context context, String... permissions) {
        // Stops at the first permission not granted; with no permissions given the loop is skipped
        // and the answer is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
