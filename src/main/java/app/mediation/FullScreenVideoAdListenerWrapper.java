/*
 * Intercepts full-screen video load callbacks. On each load outcome it first records a detection
 * result and reports an ad_load_callback event with the dto's code ID, then forwards to the
 * caller's listener. Load and cached callbacks share one FullScreenVideoAdWrapper, created on
 * whichever arrives first. The dto must be non-null, because both reporting paths read dto.codeID.
 */
package app.mediation;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * 全屏视频广告监听器包装类
 * 用于包装回调，提供扩展功能
 */
public class FullScreenVideoAdListenerWrapper implements LGMediationAdService.MediationFullScreenVideoAdListener {

    public LGMediationAdService.MediationFullScreenVideoAdListener listener;
    public FullScreenVideoAdWrapper wrappedAd;
    public LGMediationAdFullScreenVideoAdDTO dto;

    public FullScreenVideoAdListenerWrapper(LGMediationAdFullScreenVideoAdDTO dto, LGMediationAdService.MediationFullScreenVideoAdListener listener) {
        this.listener = listener;
        this.dto = dto;
    }

    @Override
    public void onError(int code, String message) {
        // Reporting comes before forwarding, so a listener that throws cannot suppress the FAIL
        // detection or the status-0 event.
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.FAIL);

        // 埋点
        AdEventLogger.logAdEvent(AdEventLogger.EVENT_AD_LOAD_CALLBACK, dto.codeID, AdEventLogger.AD_TYPE_FULL, 0);

        listener.onError(code, message);
    }

    @Override
    public void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd lgMediationAdFullScreenVideoAd) {
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);

        // 埋点
        AdEventLogger.logAdEvent(AdEventLogger.EVENT_AD_LOAD_CALLBACK, dto.codeID, AdEventLogger.AD_TYPE_FULL, 1);

        // Whichever of load or cached arrives first creates the wrapper; the other reuses it, so
        // the caller sees one object for both callbacks.
        if(wrappedAd == null) {
            wrappedAd = new FullScreenVideoAdWrapper(lgMediationAdFullScreenVideoAd);
        }
        listener.onFullVideoAdLoad(wrappedAd);
    }

    /**
     * Caching records no detection and no event; it only shares the wrapper.
     */
    @Override
    public void onFullVideoCached(LGMediationAdFullScreenVideoAd lgMediationAdFullScreenVideoAd) {
        if(wrappedAd == null) {
            wrappedAd = new FullScreenVideoAdWrapper(lgMediationAdFullScreenVideoAd);
        }
        listener.onFullVideoCached(wrappedAd);
    }
}
