/*
 * Single-method callback with no arguments; what the reward is stays up to the game.
 */
package com.ss.union.game.sdk.core.vapp.callback;

/**
 * Called once when the player used an ad volume instead of watching the rewarded video: the game
 * gives the reward here.
 */
public interface LGAdVolumeRewardCallBack {
    void onReward();
}
