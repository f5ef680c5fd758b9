/*
 * Stand-in for the ad mediation SDK's rewarded-video load callback (com.bytedance.msdk.api.reward, GroMore).
 */
package com.bytedance.msdk.api.reward;

import com.bytedance.msdk.api.AdError;

public interface TTRewardedAdLoadCallback {
    void onRewardVideoAdLoad();

    void onRewardVideoCached();

    void onRewardVideoLoadFail(AdError adError);
}
