/*
 * Stand-in for the Pangle ad SDK's download event logger (com.bytedance.sdk.openadsdk.TTDownloadEventLogger).
 */
package com.bytedance.sdk.openadsdk;

import org.json.JSONObject;

public interface TTDownloadEventLogger {
    void onEvent(String tag, String label, JSONObject extra);
}
