/*
 * Static settings that the two ad SDKs read through the getters: mostly fixed flags, plus a data
 * string built from the device id. prepare and updateDid rebuild that string. applyData and
 * applyDid push a data string or a DID into the two SDKs at run time.
 */
package app.mediation.settings;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告SDK设置
 * 两个广告SDK初始化时读取；data 带上设备 DID
 */
public class AdSettings {
    public static final int TITLE_BAR_THEME_DARK = 1;
    public static final int NETWORK_STATE_WIFI = 4;

    /**
     * These are plain mutable statics: the next getter call sees any change, and there is no
     * locking.
     */
    public static boolean sIsPaid = false;
    public static boolean sSupportMultiProcess = false;
    public static boolean sUseTextureView = true;
    public static boolean sAllowShowPageWhenScreenLock = false;
    public static boolean sAllowShowNotify = true;
    public static boolean sIsAsyncInit = false;
    public static int sTitleBarTheme = TITLE_BAR_THEME_DARK;
    public static String sData;
    public static String mKeywords;
    /**
     * The getter returns this array itself, so a caller that changes its contents changes the
     * setting.
     */
    public static int[] sDirectDownloadNetworkType = {NETWORK_STATE_WIFI};

    /**
     * 初始化前准备 data（当前 DID）
     */
    public static void prepare() {
        sData = buildData(AppLog.getDid());
    }

    public static boolean isPaid() {
        return sIsPaid;
    }

    public static boolean isSupportMultiProcess() {
        return sSupportMultiProcess;
    }

    public static boolean isUseTextureView() {
        return sUseTextureView;
    }

    public static boolean isAllowShowPageWhenScreenLock() {
        return sAllowShowPageWhenScreenLock;
    }

    public static boolean isAllowShowNotify() {
        return sAllowShowNotify;
    }

    public static boolean isAsyncInit() {
        return sIsAsyncInit;
    }

    public static int getTitleBarTheme() {
        return sTitleBarTheme;
    }

    public static String getData() {
        return sData;
    }

    public static String getKeywords() {
        return mKeywords;
    }

    public static int[] getDirectDownloadNetworkType() {
        return sDirectDownloadNetworkType;
    }

    /**
     * Does the same as prepare, but with a DID the caller already has.
     */
    public static void updateDid(String did) {
        sData = buildData(did);
    }

    /**
     * 把 data 交给穿山甲
     */
    public static void applyData(String data) {
        // The builder is given nothing but data.
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(data).build());
    }

    /**
     * 把 DID 交给聚合SDK
     */
    public static void applyDid(String did) {
        TTAdsSdk.setPublisherDid(did);
    }

    private static String buildData(String did) {
        // A null or empty DID gives null data rather than an entry with an empty value.
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        try {
            // The DID "123" gives [{"name":"device_id","value":"123"}].
            return new JSONArray().put(new JSONObject().put("name", "device_id").put("value", did)).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
