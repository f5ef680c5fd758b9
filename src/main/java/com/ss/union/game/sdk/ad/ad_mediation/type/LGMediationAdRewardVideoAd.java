/*
 * A loaded reward video ad: it reports readiness, shows with or without a scene, and can be
 * destroyed. Its InteractionCallback hears show, click, close, video error, skip, completion and
 * reward verification.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdBaseAd;

public interface LGMediationAdRewardVideoAd extends LGMediationAdBaseAd {
    void setInteractionCallback(InteractionCallback callback);

    void showRewardVideoAd(Activity activity);

    void showRewardVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes scenes, String customizeScenes);

    boolean isReady();

    void destroy();

    interface InteractionCallback {
        void onRewardedAdShow();

        void onRewardClick();

        void onRewardedAdClosed();

        void onVideoError();

        /**
         * Carries whether the reward was verified, together with its amount as a float and its
         * name.
         */
        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);

        void onSkippedVideo();

        void onVideoComplete();
    }
}
