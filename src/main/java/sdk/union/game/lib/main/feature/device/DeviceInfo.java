package sdk.union.game.lib.main.feature.device;

import android.content.Context;
import android.provider.Settings;

import com.bytedance.applog.AppLog;

/**
 * The device's ids: AppLog's device id and the Android id (openudid).
 */
public class DeviceInfo {
    private static DeviceInfo instance;
    public String openUdid;

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public static synchronized DeviceInfo get(Context context) {
        DeviceInfo info = getInstance();
        if (info.openUdid == null && context != null) {
            info.openUdid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return info;
    }

    public String getDid() {
        return AppLog.getDid();
    }
}
