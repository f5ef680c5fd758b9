/*
 * A name/value pair that becomes a {name, value} JSON object, with a null value written as "".
 */
package app.detection.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One SDK parameter of the self-check: a name and its value. Two params are equal when their
 * names are.
 */
public class DetectionParam {
    public String name;
    public String value;

    public void setValue(String value) {
        this.value = value;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("name", name).put("value", value == null ? "" : value);
    }

    @Override
    public boolean equals(Object o) {
        // Only the name counts and the value is ignored, so two params with the same name and
        // different values are equal.
        return o instanceof DetectionParam && name != null && name.equals(((DetectionParam) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
