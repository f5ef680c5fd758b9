/*
 * One shared object through which the login pages read the SDK's settings. The app id comes from
 * AppIdManager, texts and switches come from resources through ResourceHelper with fixed defaults,
 * and the SDK version is a fixed value. Its preference store needs the application context that
 * AppContextHolder holds once the SDK has started.
 */
package lib.union.core.config.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.util.AppContextHolder;
import com.ss.union.game.sdk.core.base.config.AppIdManager;

import java.lang.ref.WeakReference;

import sdk.union.core.common.util.ResourceHelper;

/**
 * The SDK's settings as the login pages read them (app ids, channel, version, switches), its
 * preference store.
 */
public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();
    private static final String SDK_VERSION = "1.7.0.3";
    private static final int SDK_VERSION_CODE = 1703;

    private WeakReference<Activity> cachedActivity;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContextHolder.getContext();
    }

    public SharedPreferences getPreferences() {
        // Every call opens the same private lg_sdk_config file, so getPrefs and getPreferences
        // share one store.
        return getContext().getSharedPreferences("lg_sdk_config", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPrefs() {
        return getPreferences();
    }

    /** Keeps the page a flow was started from, so the flow can return to it. */
    public void cacheActivity(Activity activity) {
        // A weak reference, so the cached page can still be garbage collected once it is finished.
        cachedActivity = new WeakReference<>(activity);
    }

    public String getAppId() {
        return AppIdManager.lgAppID();
    }

    public String getAid() {
        return getAppId();
    }

    public String getAppKey() {
        // A missing resource falls back to an empty string, here and in getChannel and getAppName.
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

    /** A page's result that leaves the page open; nothing in the SDK reads it. */
    public void dispatchResult(int code, Intent data) {
    }

    public boolean isAccountCloseEnabled() {
        // Both close switches default to true when the resource is missing.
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
        // A missing value gives -1, so the tips show only for a positive type; 0 or a missing
        // value hides them.
        return ResourceHelper.getInstance().getInt("lg_age_tips_type", -1) > 0;
    }
}
