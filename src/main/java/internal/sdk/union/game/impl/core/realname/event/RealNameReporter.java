/*
 * Sends real-name window and click events under one event name. Most helpers send a single key and
 * value, while reportResult sends three parameters in one event.
 */
package internal.sdk.union.game.impl.core.realname.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Real-name and anti-addiction window events, reported as "privolio_sdk_realname".
 */
public class RealNameReporter {
    public static final String EVENT = "privolio_sdk_realname";

    public static void reportWindowShow(String window) {
        report("realname_window_show", window);
    }

    public static void reportWindow(String window) {
        report("realname_window", window);
    }

    public static void reportClose(int type) {
        // For example, type 2 sends realname_click = "realname_close_2".
        report("realname_click", "realname_close_" + type);
    }

    /**
     * For example, (false, 1, 1003) sends realname_result "fail", realname_type "1" and error_code
     * "1003".
     */
    public static void reportResult(boolean success, int type, int errorCode) {
        Map<String, String> params = new HashMap<>();
        params.put("realname_result", success ? "success" : "fail");
        params.put("realname_type", String.valueOf(type));
        params.put("error_code", String.valueOf(errorCode));
        PageStater.onEvent(EVENT, params);
    }

    public static void reportErrorCode(String errorCode) {
        report("realname_error_code", errorCode);
    }

    public static void reportAgeGroup(String ageGroup) {
        report("realname_age_group", ageGroup);
    }

    /**
     * Builds a new map for each call and puts the key and value in it.
     */
    private static void report(String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        PageStater.onEvent(EVENT, params);
    }
}
