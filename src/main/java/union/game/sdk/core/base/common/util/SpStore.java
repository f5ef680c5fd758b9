package union.game.sdk.core.base.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppContextHolder;

/**
 * A named SharedPreferences file of the application context; null until the context is known.
 */
public class SpStore {
    private final SharedPreferences preferences;

    private SpStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SpStore get(String name, int mode) {
        Context context = AppContextHolder.getContext();
        return context == null ? null : new SpStore(context.getSharedPreferences(name, mode));
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
