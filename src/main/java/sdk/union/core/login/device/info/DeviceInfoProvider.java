/*
 * A static entry point that forwards to DeviceInfo.get for the given context.
 */
package sdk.union.core.login.device.info;

import android.content.Context;

import sdk.union.game.lib.main.feature.device.DeviceInfo;

public class DeviceInfoProvider {
    public static DeviceInfo getDeviceInfo(Context context) {
        return DeviceInfo.get(context);
    }
}
