/*
 * Serializes the device's real-name result to and from the JSON that AntiAddictionManager stores
 * in preferences.
 */
package lib.union.core.module.realname.model;

import org.json.JSONObject;

/**
 * The device's real-name result.
 */
public class DeviceRealNameInfo {
    public String did;
    public boolean identified;
    public boolean adult;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // With org.json, a null did drops the key, so after a round trip through fromJson it
            // reads back as an empty string.
            json.put("did", did).put("identified", identified).put("adult", adult);
        } catch (Exception ignore) {
        }
        return json;
    }

    /**
     * Missing keys read back as an empty did and false flags.
     */
    public static DeviceRealNameInfo fromJson(JSONObject json) {
        DeviceRealNameInfo info = new DeviceRealNameInfo();
        info.did = json.optString("did");
        info.identified = json.optBoolean("identified");
        info.adult = json.optBoolean("adult");
        return info;
    }
}
