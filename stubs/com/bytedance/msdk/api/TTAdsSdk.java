/*
 * Stand-in for the ad mediation SDK's entry (com.bytedance.msdk.api.TTAdsSdk, GroMore), which no registry serves:
 * keeps the config it is started with. No ad network is reached.
 */
package com.bytedance.msdk.api;

import android.content.Context;

public class TTAdsSdk {
    private static TTAdConfig config;

    public static void initialize(Context context, TTAdConfig adConfig) {
        if (context == null || adConfig == null) {
            throw new IllegalArgumentException("context and config are required");
        }
        config = adConfig;
    }

    public static void setPublisherDid(String did) {
        if (config != null) {
            config.publisherDid = did;
        }
    }
}
