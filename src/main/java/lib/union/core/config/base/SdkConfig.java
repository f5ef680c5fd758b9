package lib.union.core.config.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.util.AppContextHolder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import sdk.union.core.common.util.ResourceHelper;

/**
 * The SDK's settings as the login pages read them (app ids, channel, version, switches), its
 * preference store, and the results that pages hand back without closing.
 */
public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();
    private static final String SDK_VERSION = "1.7.0.3";
    private static final int SDK_VERSION_CODE = 1703;

    private WeakReference<Activity> cachedActivity;
    private final Map<Integer, Intent> results = new HashMap<>();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContextHolder.getContext();
    }

    public SharedPreferences getPreferences() {
        return getContext().getSharedPreferences("lg_sdk_config", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPrefs() {
        return getPreferences();
    }

    /** Keeps the page a flow was started from, so the flow can return to it. */
    public void cacheActivity(Activity activity) {
        cachedActivity = new WeakReference<>(activity);
    }

    public String getAppId() {
        return ResourceHelper.getInstance().getStringOr("lg_app_id", "");
    }

    public String getAid() {
        return getAppId();
    }

    public String getAppKey() {
        return ResourceHelper.getInstance().getStringOr("lg_app_key", "");
    }

    public String getChannel() {
        return ResourceHelper.getInstance().getStringOr("lg_app_channel", "");
    }

    public String getAppName() {
        return ResourceHelper.getInstance().getStringOr("lg_app_name", "");
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public int getVersionCode() {
        return SDK_VERSION_CODE;
    }

    /** Keeps a page's result for the flow code; the latest one per code wins. */
    public void dispatchResult(int code, Intent data) {
        synchronized (results) {
            results.put(code, data);
        }
    }

    public Intent getResult(int code) {
        synchronized (results) {
            return results.get(code);
        }
    }

    public boolean isAccountCloseEnabled() {
        return ResourceHelper.getInstance().getBoolean("lg_real_name_account_close_switch", true);
    }

    public boolean isDeviceCloseEnabled() {
        return ResourceHelper.getInstance().getBoolean("lg_real_name_device_close_switch", true);
    }

    public boolean useAccountAntiAddictionCheck() {
        return true;
    }

    public boolean useDeviceAntiAddictionCheck() {
        return true;
    }

    public boolean isShowAgeTips() {
        return ResourceHelper.getInstance().getInt("lg_age_tips_type", -1) > 0;
    }
}
