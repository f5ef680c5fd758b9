package vendor.union.sdk.login.stats.report;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

public class EventReporter {
    public static void report(String category, String event, long gameId, JSONObject params) {
        JSONObject json = params == null ? new JSONObject() : params;
        try {
            json.put("category", category).put("game_id", gameId);
        } catch (Exception ignore) {
        }
        AppLog.onEventV3(event, json);
    }
}
