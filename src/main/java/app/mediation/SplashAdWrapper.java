/*
 * Keeps the splash ad it was built with in the public ad field and adds no behaviour of its own.
 */
package app.mediation;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

/**
 * 开屏广告包装类
 * 目前是直接透传
 */
public class SplashAdWrapper implements LGMediationAdSplashAd {

    public LGMediationAdSplashAd ad;

    public SplashAdWrapper(LGMediationAdSplashAd ad) {
        this.ad = ad;
    }
}
