/*
 * Sits between the mediation SDK and the caller's banner listener. The first loaded banner is
 * wrapped in a BannerAdWrapper, and that same wrapper is handed to the caller on every later load
 * callback, while errors pass straight through. The dto is stored but not read here.
 */
package app.mediation;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

/**
 * Banner 广告监听器包装类
 * 用于包装回调，提供扩展功能
 */
public class BannerAdListenerWrapper implements LGMediationAdService.MediationBannerAdListener {

    public LGMediationAdService.MediationBannerAdListener listener;
    public BannerAdWrapper wrappedAd;
    public LGMediationAdNativeBannerAdDTO dto;

    public BannerAdListenerWrapper(LGMediationAdNativeBannerAdDTO dto, LGMediationAdService.MediationBannerAdListener listener) {
        this.listener = listener;
        this.dto = dto;
    }

    @Override
    public void onBannerAdLoad(LGMediationAdBannerAd lgMediationAdBannerAd) {
        // Only the first banner is wrapped; the cached wrapper is never replaced, so it is reused
        // for every later load.
        if(wrappedAd == null) {
            wrappedAd = new BannerAdWrapper(lgMediationAdBannerAd);
        }
        listener.onBannerAdLoad(wrappedAd);
    }

    @Override
    public void onError(int code, String message) {
        listener.onError(code, message);
    }
}
