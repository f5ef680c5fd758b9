/*
 * Handles reward video load callbacks like the full-screen wrapper, but forwards to the caller's
 * listener first and reports afterwards. A load reports status 1 with a PASS detection and an
 * error reports status 0 with a FAIL detection, both tagged with the reward ad type and
 * dto.codeID. Load and cached callbacks share one lazily created RewardVideoAdWrapper.
 */
package app.mediation;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * 激励视频广告回调监听器包装类
 * 用于包装回调，提供扩展功能
 */
public class RewardVideoAdListenerWrapper implements LGMediationAdService.MediationRewardVideoAdListener {

    public LGMediationAdService.MediationRewardVideoAdListener listener;
    public RewardVideoAdWrapper wrappedAd;
    public LGMediationAdRewardVideoAdDTO dto;

    /**
     * 构造函数
     * @param dto  激励视频广告参数
     * @param listener 原始监听器
     */
    public RewardVideoAdListenerWrapper(LGMediationAdRewardVideoAdDTO dto,LGMediationAdService.MediationRewardVideoAdListener listener) {
        this.listener = listener;
        this.dto = dto;
    }


    @Override
    public void onError(int code, String message) {
        // Because the listener runs first, an exception thrown from it skips both the event and
        // the detection.
        listener.onError(code, message);
        AdEventLogger.logAdEvent(AdEventLogger.EVENT_AD_LOAD_CALLBACK, dto.codeID, AdEventLogger.AD_TYPE_REWARD,0);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD,"激励视频广告加载成功回调，检测未通过",LGDetectionConstant.DetectionState.FAIL);
    }

    @Override
    public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd lgMediationAdRewardVideoAd) {
        // The first of load or cached creates the wrapper. The dto is read only after forwarding,
        // so a null dto fails after the caller has already been notified.
        if(wrappedAd == null){
            wrappedAd = new RewardVideoAdWrapper(lgMediationAdRewardVideoAd);
        }
        listener.onRewardVideoAdLoad(wrappedAd);
        AdEventLogger.logAdEvent(AdEventLogger.EVENT_AD_LOAD_CALLBACK, dto.codeID, AdEventLogger.AD_TYPE_REWARD,1);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD,"激励视频广告加载成功回调，检测未通过",LGDetectionConstant.DetectionState.PASS);
    }

    /**
     * Caching only forwards the shared wrapper; no event or detection is recorded.
     */
    @Override
    public void onRewardVideoCached(LGMediationAdRewardVideoAd lgMediationAdRewardVideoAd) {
        if(wrappedAd == null){
            wrappedAd = new RewardVideoAdWrapper(lgMediationAdRewardVideoAd);
        }
        listener.onRewardVideoCached(wrappedAd);
    }
}
