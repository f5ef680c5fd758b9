/*
 * Stand-in for the Pangle ad SDK's entry (com.bytedance.sdk.openadsdk.TTAdSdk), which no registry serves: keeps the
 * config it is started with. No ad network is reached.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public static final String SDK_VERSION = "stand-in";
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        if (context == null || adConfig == null) {
            throw new IllegalArgumentException("context and config are required");
        }
        config = adConfig;
    }

    /** Takes the data of a later config into the one the SDK started with. */
    public static void updateAdConfig(TTAdConfig update) {
        if (config != null && update != null && update.data != null) {
            config.data = update.data;
        }
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
