/*
 * Static wrapper around one private SharedPreferences file, "bn_data", sharing a single Editor.
 * init must run first, because every getter and putter dereferences prefs or editor and throws
 * NullPointerException otherwise. Each put or remove commits synchronously, one key per call.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {


    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    public static final String prefsName = "bn_data";

    public static void init(Context context) {
        // Later init calls are ignored, keeping the first prefs and editor.
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            editor = prefs.edit();

            editor.apply();
        }
    }


    public static boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }


    /**
     * getString and getStringOrEmpty behave identically, both returning "" for a missing key, just
     * as getBoolean gives false and getInt 0.
     */
    public static String getString(String key) {
        return prefs.getString(key, "");
    }


    public static String getStringOrEmpty(String key) {
        return prefs.getString(key, "");
    }


    public static void remove(String key) {
        editor.remove(key);
        editor.commit();
    }


    public static void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }


    public static void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }


    public static void putBoolean(String key, boolean value) {

        editor.putBoolean(key, value);
        editor.commit();

    }


    public static void putEmpty(String key) {
        putString(key, "");
    }


}
