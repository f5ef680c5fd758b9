/*
 * Holds one process-wide instance of the SDK's real-name and anti-addiction state. The device's
 * real-name result is kept in the SDK preferences as JSON and read back as a fresh object on each
 * get. The anti-addiction config, the dialog helper and the game's callback live only in memory.
 * RealNameApi writes each successful anti-addiction reply into the same config object that
 * getAntiAddictionConfig returns, so every reader sees the last known state.
 */
package lib.union.core.module.realname;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.union.login.sdk.activity.MobileActivity;

import org.json.JSONObject;

import lib.union.core.config.base.SdkConfig;
import lib.union.core.module.realname.model.AntiAddictionConfig;
import lib.union.core.module.realname.model.DeviceRealNameInfo;
import lib.union.core.open.api.callback.RealNameCallback;

/**
 * The SDK's real-name and anti-addiction state: the device's real-name result (kept), the last
 * anti-addiction config and the game's real-name callback.
 */
public class AntiAddictionManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();
    private static final String KEY_DEVICE_INFO = "device_real_name_info";

    /**
     * A single mutable object that is never replaced, so references handed out earlier stay
     * current.
     */
    private final AntiAddictionConfig config = new AntiAddictionConfig();
    private final DialogHelper dialogHelper = new DialogHelper();
    private RealNameCallback realNameCallback;
    private boolean identified;
    private boolean adult;

    /** Opens the anti-addiction notice over a page. */
    public static class DialogHelper {
        public void show(Activity activity, boolean minorNotIdentified, boolean timeLimited) {
            // A time limit takes priority over the minor flag; for example (true, true) gives 206,
            // (true, false) gives 202 and (false, false) gives 201.
            MobileActivity.startAntiAddiction(activity, timeLimited ? 206 : minorNotIdentified ? 202 : 201);
        }
    }

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public DeviceRealNameInfo getDeviceRealNameInfo() {
        // A missing key reads as the empty default, which takes the blank-info path.
        String saved = SdkConfig.getInstance().getPreferences().getString(KEY_DEVICE_INFO, "");
        if (TextUtils.isEmpty(saved)) {
            return new DeviceRealNameInfo();
        }
        // Malformed saved JSON also falls back to a blank info instead of throwing.
        try {
            return DeviceRealNameInfo.fromJson(new JSONObject(saved));
        } catch (Exception e) {
            return new DeviceRealNameInfo();
        }
    }

    public void saveDeviceRealNameInfo(DeviceRealNameInfo info) {
        // apply writes to disk asynchronously; the info must be non-null because toJson is called
        // on it.
        SdkConfig.getInstance().getPreferences().edit().putString(KEY_DEVICE_INFO, info.toJson().toString()).apply();
    }

    public AntiAddictionConfig getAntiAddictionConfig() {
        return config;
    }

    public DialogHelper getDialogHelper() {
        return dialogHelper;
    }

    public RealNameCallback getRealNameCallback() {
        return realNameCallback;
    }

    public void setRealNameCallback(RealNameCallback callback) {
        realNameCallback = callback;
    }

    /** A real-name attempt ended without a result; the page answers the game's callback itself. */
    public void notifyRealNameFailed(int code, String message) {
    }

    public void startAccountAntiAddiction() {
    }

    public void startDeviceAntiAddiction(boolean identified, boolean adult) {
        updateRealNameStatus(identified, adult);
    }

    public void stopAntiAddiction() {
    }

    /**
     * Both flags are overwritten together, so one call fully replaces the previous status.
     */
    public void updateRealNameStatus(boolean identified, boolean adult) {
        this.identified = identified;
        this.adult = adult;
    }
}
