/*
 * Forwards every call to the reward video ad it wraps. The two show calls first record a PASS
 * entry for the AD check type, so that entry exists even if the show itself fails.
 */
package app.mediation;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * 激励视频广告包装类
 * 目前是直接透传
 */
public class RewardVideoAdWrapper implements LGMediationAdRewardVideoAd {

    /**
     * This field must not be null, because every method calls it without a check.
     */
    public LGMediationAdRewardVideoAd ad;

    public RewardVideoAdWrapper(LGMediationAdRewardVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        ad.setInteractionCallback(interactionCallback);
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告展示调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
        ad.showRewardVideoAd(activity);
    }

    @Override
    public void showRewardVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes scenes, String customizeScenes) {
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告展示调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
        ad.showRewardVideoAd(activity, scenes, customizeScenes);
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public void destroy() {
        ad.destroy();
    }
}
