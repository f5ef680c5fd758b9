package sdk.union.game.lib.main.feature.vapp;

import org.json.JSONObject;

/**
 * What the server says of a V-app bind: its description.
 */
public class BindResult {
    public String desc;

    public static BindResult parse(JSONObject json) {
        BindResult result = new BindResult();
        result.desc = json.optString("desc");
        return result;
    }
}
