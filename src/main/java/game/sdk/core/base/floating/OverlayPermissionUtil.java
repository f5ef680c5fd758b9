/*
 * Tells whether the app may draw over other apps by asking Settings.canDrawOverlays.
 */
package game.sdk.core.base.floating;

import android.content.Context;
import android.provider.Settings;

public class OverlayPermissionUtil {
    public static boolean hasOverlayPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
