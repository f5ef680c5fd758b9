/*
 * Stand-in for the Pangle ad SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager): what the SDK says of itself.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
    public String getSDKVersion() {
        // Returns a fixed label rather than the SDK's version number.
        return TTAdSdk.SDK_VERSION;
    }
}
