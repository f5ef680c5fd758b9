package sdk.union.core.service.device.util;

import android.content.Context;
import android.content.pm.PackageManager;

import app.util.AppContextHolder;

/**
 * Third-party login is offered only where the Douyin app is installed.
 */
public class DeviceUtils {
    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";

    public static boolean shouldHideThirdPartyLogin() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return true;
        }
        try {
            context.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
