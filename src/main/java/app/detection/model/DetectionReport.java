/*
 * Fills id and items from the server's JSON text. On a parse error, both keep their earlier
 * values.
 */
package app.detection.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The self-check report the server made: its id and the checked items it recorded.
 */
public class DetectionReport {
    public String id;
    public JSONArray items = new JSONArray();

    public void parse(String json) {
        try {
            JSONObject data = new JSONObject(json);
            // A missing id becomes "", and a missing detect_items array leaves items as it was.
            id = data.optString("id");
            JSONArray detectItems = data.optJSONArray("detect_items");
            if (detectItems != null) {
                items = detectItems;
            }
        } catch (JSONException ignored) {
        }
    }
}
