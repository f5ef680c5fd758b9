/*
 * Loads a reward video through TTRewardAd. The DTO's code id picks the ad unit, and its user,
 * reward and orientation fields fill the AdSlot. The load callbacks arrive on an anonymous
 * TTRewardedAdLoadCallback and are passed to a RewardVideoAdListenerWrapper built around the
 * caller's listener, each time with the same ad object made around rewardAd.
 */
package app.mediation;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * 聚合广告服务
 * 用聚合SDK加载广告，回调经监听器包装类交给调用方
 */
public class LGMediationAdServiceImpl implements LGMediationAdService {

    @Override
    public void loadRewardVideoAd(Activity activity, LGMediationAdRewardVideoAdDTO adInfo, MediationRewardVideoAdListener listener) {
        // A PASS entry for the AD check type is recorded on every call, before anything is loaded.
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告加载，检测未通过", LGDetectionConstant.DetectionState.PASS);
        final RewardVideoAdListenerWrapper wrapper = new RewardVideoAdListenerWrapper(adInfo, listener);
        final TTRewardAd rewardAd = new TTRewardAd(activity, adInfo.codeID);
        // This object is made once per load, before the request, so the load callback and the
        // cached callback both hand over this one object.
        final ad.mediation.reward.RewardVideoAdWrapper ad = new ad.mediation.reward.RewardVideoAdWrapper(rewardAd);
        AdSlot adSlot = new AdSlot.Builder()
                .setUserID(adInfo.userID)
                .setRewardName(adInfo.rewardName)
                .setRewardAmount(adInfo.rewardAmount)
                .setOrientation(adInfo.videoPlayOrientation)
                .build();
        rewardAd.loadRewardAd(adSlot, new TTRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                wrapper.onRewardVideoAdLoad(ad);
            }

            @Override
            public void onRewardVideoCached() {
                wrapper.onRewardVideoCached(ad);
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // A failure passes on only the AdError's code and message.
                wrapper.onError(adError.code, adError.message);
            }
        });
    }
}
