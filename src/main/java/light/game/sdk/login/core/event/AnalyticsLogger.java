package light.game.sdk.login.core.event;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import java.util.Map;

/** Light_GAME events: sent to AppLog under the category, with the tag, label and value. */
public class AnalyticsLogger {
    public static void onEvent(String category, String tag, String label) {
        onEvent(category, tag, label, null);
    }

    public static void onEvent(String category, String tag, String label, String value) {
        JSONObject params = new JSONObject();
        try {
            params.put("tag", tag).put("label", label);
            if (value != null) {
                params.put("value", value);
            }
        } catch (Exception ignored) {
        }
        AppLog.onEventV3(category, params);
    }

    public static void logEvent(String category, String tag, Map<String, String> params) {
        JSONObject json = new JSONObject();
        try {
            json.put("tag", tag);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception ignored) {
        }
        AppLog.onEventV3(category, json);
    }
}
