/*
 * Stand-in for the ad mediation SDK's rewarded-video show listener (com.bytedance.msdk.api.reward, GroMore).
 */
package com.bytedance.msdk.api.reward;

public interface TTRewardedAdListener {
    void onRewardedAdShow();

    void onRewardClick();

    void onRewardedAdClosed();

    void onVideoComplete();

    void onVideoError();

    void onRewardVerify(RewardItem rewardItem);

    void onSkippedVideo();
}
