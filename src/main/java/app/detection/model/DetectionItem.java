/*
 * Holds one check type's checks in the order they were added and keeps passed in step with them.
 * addCheck registers a check as not run and clears passed, setResult records a state and
 * recomputes passed, and toJson writes everything out.
 */
package app.detection.model;

import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The checks of one self-check type, each with its state: not run yet (null), PASS or FAIL. The
 * item has passed once it has checks and all of them passed.
 */
public class DetectionItem {
    public final String key;
    public final String value;
    public boolean passed;
    public final Map<String, LGDetectionConstant.DetectionState> checks = new LinkedHashMap<>();

    public DetectionItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public void addCheck(String check) {
        // A check that is already present keeps its state, so adding it twice changes nothing.
        if (!checks.containsKey(check)) {
            checks.put(check, null);
            passed = false;
        }
    }

    public void setResult(String check, LGDetectionConstant.DetectionState state) {
        checks.put(check, state);
        // {a: PASS, b: null} gives false; setting b to PASS gives true; setting a to FAIL then
        // gives false again. Any state other than null or FAIL counts as passing.
        passed = !checks.isEmpty() && !checks.containsValue(null)
                && !checks.containsValue(LGDetectionConstant.DetectionState.FAIL);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (Map.Entry<String, LGDetectionConstant.DetectionState> check : checks.entrySet()) {
                // A check that has not run yet is written with state "".
                array.put(new JSONObject().put("msg", check.getKey())
                        .put("state", check.getValue() == null ? "" : check.getValue().name()));
            }
            json.put("key", key).put("name", value).put("passed", passed).put("checks", array);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
