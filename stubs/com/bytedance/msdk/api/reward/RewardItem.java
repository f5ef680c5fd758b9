/*
 * Stand-in for the ad mediation SDK's reward (com.bytedance.msdk.api.reward, GroMore): what a watched rewarded video
 * pays out.
 */
package com.bytedance.msdk.api.reward;

public interface RewardItem {
    boolean rewardVerify();

    float getAmount();

    String getRewardName();
}
