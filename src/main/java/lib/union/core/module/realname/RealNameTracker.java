/*
 * Static helpers that send real-name page events through AnalyticsLogger.onEvent under one
 * category, with the step as tag, the label, and for results a value.
 */
package lib.union.core.module.realname;

import light.game.sdk.login.core.event.AnalyticsLogger;

/**
 * Real-name page events ("privolio_sdk_realname").
 */
public class RealNameTracker {
    public static final String EVENT = "privolio_sdk_realname";

    public static void report(String value) {
        AnalyticsLogger.onEvent(EVENT, "realname_event", value);
    }

    public static void onCloseClick(int type) {
        AnalyticsLogger.onEvent(EVENT, "realname_close", String.valueOf(type));
    }

    public static void onWindowShow(String window) {
        AnalyticsLogger.onEvent(EVENT, "realname_window", window);
    }

    public static void onSubmitResult(boolean success, int type, int errorCode) {
        // The label is success or fail, and the value joins type and code; for example, type 2
        // with code 1001 gives "2:1001".
        AnalyticsLogger.onEvent(EVENT, "realname_result", success ? "success" : "fail", type + ":" + errorCode);
    }

    /**
     * The code is sent as the label, with no value.
     */
    public static void onErrorCode(String code) {
        AnalyticsLogger.onEvent(EVENT, "realname_error", code);
    }

    public static void onAgeResult(String age) {
        AnalyticsLogger.onEvent(EVENT, "realname_age", age);
    }
}
