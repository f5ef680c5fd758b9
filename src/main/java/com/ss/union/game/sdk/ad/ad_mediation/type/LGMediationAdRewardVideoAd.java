package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

public interface LGMediationAdRewardVideoAd {
    void setInteractionCallback(InteractionCallback callback);

    void showRewardVideoAd(Activity activity);

    boolean isReady();

    void destroy();

    interface InteractionCallback {
        void onRewardedAdShow();

        void onRewardClick();

        void onRewardedAdClosed();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);

        void onSkippedVideo();

        void onVideoComplete();
    }
}
