package sdk.union.game.lib.main.feature.device;

import com.bytedance.applog.AppLog;

/**
 * The device's ids: the device id is the one the analytics log registered.
 */
public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getDid() {
        return AppLog.getDid();
    }
}
