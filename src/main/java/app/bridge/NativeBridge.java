/*
 * Static helpers for the page container: the entry URL, events reported through AppLog, URL
 * encoding of values, and the device's id and model. No method keeps state, and only getDeviceId
 * uses its context argument.
 */
package app.bridge;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.bytedance.applog.AppLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Native side of the game page: where the page is, who the device is, and the page's load events.
 */
public class NativeBridge {
    /** The page is served from assets cache/web/ under this prefix (see WebViewHelper.LocalWebViewClient). */
    public static final String ENTRY_URL = "http://192.168.11.164:9001/index.html";

    public static String getEntryUrl(Context context) {
        return ENTRY_URL;
    }

    public static void sendEvent(Context context, String event) {
        // The event goes out with no parameters; reportEvent makes this same call.
        AppLog.onEventV3(event, null);
    }

    public static void reportEvent(Context context, String event) {
        sendEvent(context, event);
    }

    /**
     * Form-encodes the value in UTF-8, so "a b&c" becomes "a+b%26c" and null gives the empty
     * string.
     */
    public static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String getDeviceId(Context context) {
        String id = AppLog.getDid();
        // The AppLog id is used first; when it is null or empty, the ANDROID_ID setting is read
        // instead, and that read needs a non-null context.
        if (id == null || id.isEmpty()) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }
}
