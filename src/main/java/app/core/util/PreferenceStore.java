/*
 * Passes string reads and writes to SharedPrefs by key.
 */
package app.core.util;

import app.util.AppContextHolder;
import app.util.SharedPrefs;

/**
 * The app's preference store (SharedPrefs), opened with the application context on first use.
 */
public class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    /**
     * Calls SharedPrefs.init with the held context on every call, so reads and writes should go
     * through getInstance(). That context is null until AppContextHolder has been set.
     */
    public static PreferenceStore getInstance() {
        SharedPrefs.init(AppContextHolder.getContext());
        return INSTANCE;
    }

    public String getString(String key) {
        return SharedPrefs.getString(key);
    }

    public void putString(String key, String value) {
        SharedPrefs.putString(key, value);
    }
}
