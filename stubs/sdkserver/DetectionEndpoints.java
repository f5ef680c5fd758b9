/*
 * Stand-in for the SDK server's debug self-check endpoint: it keeps each report it is sent and
 * answers the report's id with the items it recorded.
 */
package sdkserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DetectionEndpoints {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<String, JSONObject> REPORTS = new ConcurrentHashMap<>();

    public static void register() {
        SdkServer.route("/game_sdk/debug/automatic_detection/report", request -> {
            String items = request.param("detect_items");
            if (items == null || !items.startsWith("[")) {
                return SdkServer.error(400, "detect_items missing");
            }
            JSONArray detectItems = new JSONArray(items);
            int passed = 0;
            for (int i = 0; i < detectItems.length(); i++) {
                if (detectItems.getJSONObject(i).optBoolean("passed")) {
                    passed++;
                }
            }
            String adRit = request.param("ad_rit");
            JSONObject report = new JSONObject()
                    .put("id", String.valueOf(NEXT_ID.getAndIncrement()))
                    .put("init_param", request.param("init_param"))
                    .put("ad_rit", adRit == null || adRit.isEmpty() ? new JSONObject() : new JSONObject(adRit))
                    .put("detect_items", detectItems)
                    .put("passed_count", passed);
            REPORTS.put(report.getString("id"), report);
            return SdkServer.ok(report);
        });
    }
}
