/*
 * Forwards splash callbacks to the caller's listener and then records a detection result: PASS on
 * load, FAIL on both error and timeout. Unlike the video wrappers it reports no ad event and never
 * reads the stored dto. The first loaded splash is wrapped once in a SplashAdWrapper, and that
 * wrapper is reused for later loads.
 */
package app.mediation;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * 开屏广告监听器包装类
 * 用于包装回调，提供扩展功能
 */
public class SplashAdListenerWrapper implements LGMediationAdService.MediationSplashAdListener {

    public LGMediationAdService.MediationSplashAdListener listener;
    public SplashAdWrapper wrappedAd;
    public LGMediationAdSplashAdDTO dto;


    public SplashAdListenerWrapper(LGMediationAdSplashAdDTO dto,LGMediationAdService.MediationSplashAdListener listener) {
        this.dto = dto;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {

        listener.onError(code, message);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD,"开屏广告加载成功回调，检测未通过",LGDetectionConstant.DetectionState.FAIL);
    }

    @Override
    public void onSplashAdLoad(LGMediationAdSplashAd lgMediationAdSplashAd) {
        // The wrapper is created only once, so a later load hands the caller the first wrapper
        // again.
        if(wrappedAd == null){
            wrappedAd = new SplashAdWrapper(lgMediationAdSplashAd);
        }

        listener.onSplashAdLoad(wrappedAd);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD,"开屏广告加载成功回调，检测未通过",LGDetectionConstant.DetectionState.PASS);

    }

    /**
     * A timeout is treated like onError for detection and is recorded as FAIL after the listener
     * returns.
     */
    @Override
    public void onTimeout() {
        listener.onTimeout();
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD,"开屏广告加载成功回调，检测未通过",LGDetectionConstant.DetectionState.FAIL);

    }
}
