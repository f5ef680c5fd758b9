package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

public interface LGMediationAdService {
    void loadRewardVideoAd(Activity activity, LGMediationAdRewardVideoAdDTO adInfo, MediationRewardVideoAdListener listener);

    interface MediationRewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad);

        void onRewardVideoCached(LGMediationAdRewardVideoAd ad);
    }
}
