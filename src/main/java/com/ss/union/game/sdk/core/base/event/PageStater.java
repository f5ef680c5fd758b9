package com.ss.union.game.sdk.core.base.event;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

/**
 * Reports SDK events to the analytics log.
 */
public class PageStater {

    public static void onEvent(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }
}
