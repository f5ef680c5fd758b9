/*
 * Returns the device model string that the platform reports in Build.MODEL.
 */
package lib.device.info.util;

import android.os.Build;

public class DeviceUtil {
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
