/*
 * The mediation ad API: one load call for reward video, plus listener types for reward video,
 * full-screen video, banner and splash ads.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

public interface LGMediationAdService {
    /**
     * On failure the listener gets onError; otherwise it gets the ad through onRewardVideoAdLoad
     * and onRewardVideoCached.
     */
    void loadRewardVideoAd(Activity activity, LGMediationAdRewardVideoAdDTO adInfo, MediationRewardVideoAdListener listener);

    interface MediationRewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad);

        void onRewardVideoCached(LGMediationAdRewardVideoAd ad);
    }

    interface MediationFullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad);

        void onFullVideoCached(LGMediationAdFullScreenVideoAd ad);
    }

    interface MediationBannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(LGMediationAdBannerAd ad);
    }

    interface MediationSplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(LGMediationAdSplashAd ad);

        /**
         * Besides error and load, a splash listener also hears onTimeout.
         */
        void onTimeout();
    }
}
