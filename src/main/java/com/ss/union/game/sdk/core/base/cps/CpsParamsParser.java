/*
 * Builds the CPS mapping table from a JSON object: the JSON constructor reads the push flag and
 * copies each of the two nested objects, key by key, into its string map. The no-argument
 * constructor leaves both maps empty and push off.
 */
package com.ss.union.game.sdk.core.base.cps;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The CPS mapping table: "hasPush", "adParams" (ad code id -> channel code id) and "cpSelfParams"
 * (third-party parameter -> channel value).
 */
public class CpsParamsParser {
    public boolean hasPush;
    public Map<String, String> adParams = new HashMap<>();
    public Map<String, String> cpSelfParams = new HashMap<>();

    public CpsParamsParser() {
    }

    public CpsParamsParser(JSONObject json) {
        // A missing or non-boolean "hasPush" leaves push off.
        hasPush = json.optBoolean("hasPush", false);
        read(json.optJSONObject("adParams"), adParams);
        read(json.optJSONObject("cpSelfParams"), cpSelfParams);
    }

    /**
     * Copies every key of from into into as a string via optString, so a non-string value becomes
     * its text form. A null from (the key is missing or not an object) leaves the map empty, and a
     * key already present is overwritten.
     */
    private static void read(JSONObject from, Map<String, String> into) {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.optString(key));
        }
    }
}
