/*
 * Sends an event with its parameters to AppLog as a v3 event.
 */
package com.ss.union.game.sdk.core.base.event;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import java.util.Map;

/**
 * Reports an SDK event with its parameters to the analytics log.
 */
public class PageStater {
    public static void onEvent(String event, Map<String, String> params) {
        // A null map is sent as an empty JSON object, so the event still goes out, without
        // parameters.
        onEvent(event, params == null ? new JSONObject() : new JSONObject(params));
    }

    public static void onEvent(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }
}
