package app.util;

import android.os.Build;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.TreeSet;

import org.json.JSONObject;

public class JsonUtils {


    /**
     * If Gson fails, falls back to JSONObject.wrap on KitKat and later. Otherwise, or when wrap
     * cannot take the object, returns null.
     */
    public static String toJson(Object object) {

        try {


            return new Gson().toJson(object);

        } catch (Exception e) {

            e.printStackTrace();
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Object wrapped = JSONObject.wrap(object);
            return wrapped == null ? null : wrapped.toString();
        }


        return null;
    }


    /**
     * 该方式可能会掉顺序
     *
     * @param params
     * @return
     */
    public static String mapToJson(HashMap<String, Object> params) {



        TreeSet<String> keys = new TreeSet<>(params.keySet()); // 直接对key排序

        // Every value, including numbers and null, becomes a quoted string: {b=1, a=null} gives
        // {"a":"null","b":"1"}, and an empty map gives {}.
        String json = "{";
        for (String key : keys) {
            Object value = params.get(key);
            String valueString = String.valueOf(value);
            json += JSONObject.quote(key) + ":" + JSONObject.quote(valueString) + ",";
        }
        // drop the trailing comma, if there is one
        if (json.endsWith(",")) {
            json = json.substring(0, json.length() - 1);
        }
        json += "}";
        return json;
    }


    /**
     * Empty string when data is not JSON or the key is absent. Non-string values come back in
     * string form.
     */
    public static String getJsonValue(String data, String key) {
        String value = "";
        try {
            JSONObject json = new JSONObject(data);

            if (json.has(key)) {
                value = json.optString(key, "");
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return value;
    }


}
