/*
 * Stand-in for the ad mediation SDK's request slot (com.bytedance.msdk.api, GroMore): who asks and what a rewarded
 * video pays out.
 */
package com.bytedance.msdk.api;

public class AdSlot {
    public String userID;
    public String rewardName;
    public int rewardAmount;
    public int orientation;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
