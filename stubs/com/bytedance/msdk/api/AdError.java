/*
 * Stand-in for the ad mediation SDK's load error (com.bytedance.msdk.api, GroMore): a code and a message.
 */
package com.bytedance.msdk.api;

public class AdError {
    /** The slot id of the request was empty. */
    public static final int ERROR_CODE_AD_SLOT_EMPTY = 40006;

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
