/*
 * Stand-in for the Pangle ad SDK's privacy controller (com.bytedance.sdk.openadsdk.TTCustomController): the app
 * hands the SDK the device ids it may use.
 */
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public String getDevOaid() {
        return null;
    }
}
