/*
 * Static overloads that all build a JSONObject and send it through AppLog.onEventV3 under the
 * category. Most go through send, which always writes tag, label, error_code and duration, plus
 * mode and extra when they are not null. The map variants copy the entries instead, and onEvent
 * writes tag, label and an optional value. The report, log and sendEvent families only rename or
 * reorder parameters for send.
 */
package light.game.sdk.login.core.event;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's funnel events: sent to AppLog under the category ("Light_GAME"), with the event as
 * tag, its value as label, and optionally a mode, an error code, a duration or page code and an
 * extra.
 */
public class AnalyticsLogger {

    /**
     * Fields left out of the call are sent as a null mode, a 0 code, a 0 duration and no extra.
     */
    public static void logEvent(String category, String event, String value) {
        send(category, event, value, null, 0, 0, null);
    }

    public static void logEvent(String category, String event, String value, String mode) {
        send(category, event, value, mode, 0, 0, null);
    }

    public static void logEvent(String category, String event, String value, int errorCode, long duration) {
        send(category, event, value, null, errorCode, duration, null);
    }

    public static void logEvent(String category, String event, String value, String mode, int errorCode, long duration) {
        send(category, event, value, mode, errorCode, duration, null);
    }

    /**
     * The event name is sent as the category, with no tag or label, only the map's entries.
     */
    public static void logEvent(String event, Map<String, String> params) {
        JSONObject json = new JSONObject();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception ignore) {
        }
        AppLog.onEventV3(event, json);
    }

    /**
     * Entries are put after the tag, so a map key named "tag" replaces it.
     */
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

    public static void report(String category, String event, String value) {
        logEvent(category, event, value);
    }

    public static void report(String category, String event, String value, String mode) {
        logEvent(category, event, value, mode);
    }

    public static void report(String category, String event, String value, int errorCode, long duration) {
        logEvent(category, event, value, errorCode, duration);
    }

    public static void report(String category, String event, String value, String mode, int errorCode, long duration) {
        logEvent(category, event, value, mode, errorCode, duration);
    }

    /**
     * The only report overload that passes extra through.
     */
    public static void report(String category, String event, String value, String mode, int errorCode, long duration, String extra) {
        send(category, event, value, mode, errorCode, duration, extra);
    }

    public static void onEvent(String category, String tag, String label) {
        onEvent(category, tag, label, null);
    }

    /**
     * Unlike send, this adds no error_code or duration, and a null value is left out.
     */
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

    public static void onEvent(String event, HashMap<String, String> params) {
        logEvent(event, params);
    }

    public static void logEventWithMode(String category, String event, String value, String mode) {
        logEvent(category, event, value, mode);
    }

    /**
     * The detail is sent in the "extra" field.
     */
    public static void logFailureEvent(String category, String event, String value, String mode, int errorCode, long duration, String detail) {
        send(category, event, value, mode, errorCode, duration, detail);
    }

    public static void log(String category, String event, String value) {
        logEvent(category, event, value);
    }

    /**
     * Sends the extra with no mode, a 0 code and a 0 duration.
     */
    public static void log(String category, String event, String value, String extra) {
        send(category, event, value, null, 0, 0, extra);
    }

    public static void log(String category, String event, String value, String mode, int errorCode) {
        send(category, event, value, mode, errorCode, 0, null);
    }

    /**
     * The pageCode is sent in the "duration" field.
     */
    public static void sendEvent(String category, String event, String value, int errorCode, int pageCode) {
        send(category, event, value, null, errorCode, pageCode, null);
    }

    /**
     * The page is sent in the "mode" field and the pageCode in "duration".
     */
    public static void sendPageEvent(String category, String event, String value, String page, int errorCode, int pageCode) {
        send(category, event, value, page, errorCode, pageCode, null);
    }

    /**
     * The logId is sent in the "extra" field.
     */
    public static void sendApiEvent(String category, String event, String value, String mode, int errorCode, int pageCode, String logId) {
        send(category, event, value, mode, errorCode, pageCode, logId);
    }

    private static void send(String category, String event, String value, String mode, int errorCode, long duration, String extra) {
        JSONObject params = new JSONObject();
        try {
            params.put("tag", event);
            // With org.json, a null label drops the key instead of storing null.
            params.put("label", value);
            if (mode != null) {
                params.put("mode", mode);
            }
            params.put("error_code", errorCode);
            params.put("duration", duration);
            if (extra != null) {
                params.put("extra", extra);
            }
        } catch (Exception ignore) {
        }
        AppLog.onEventV3(category, params);
    }
}
