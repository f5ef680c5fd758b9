/*
 * Stand-in for the ad mediation SDK's dislike dialog of a native ad (com.bytedance.msdk.api, GroMore).
 */
package com.bytedance.msdk.api;

public interface TTAdDislike {
    void setDislikeCallback(TTDislikeCallback callback);

    void showDislikeDialog();
}
