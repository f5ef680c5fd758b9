/*
 * Collects custom tags in a shared map and sends each reported exception to AppLog as
 * "apm_exception". Every report carries its message, stack text and all tags added so far.
 */
package internal.sdk.union.game.impl.core.apm;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's performance monitor: custom tags, and exceptions the game reports, go to the analytics log.
 */
public class ApmMonitor {
    private static final Map<String, String> TAGS = new HashMap<>();

    public static synchronized void addTags(String tag, String log) {
        // A repeated tag overwrites its earlier log text.
        TAGS.put(tag, log);
    }

    public static synchronized void reportException(String msg, String stackTrace) {
        JSONObject params = new JSONObject();
        // If building a field fails, the exception is ignored and the event is still sent with the
        // fields already put.
        try {
            params.put("message", msg);
            params.put("stack", stackTrace);
            // The tag map is copied while the class lock is held, so addTags cannot change it
            // mid-copy.
            params.put("tags", new JSONObject(TAGS));
        } catch (JSONException ignored) {
        }
        AppLog.onEventV3("apm_exception", params);
    }
}
