/*
 * Keeps the full-screen video ad it was built with in the public ad field and adds no behaviour of
 * its own.
 */
package app.mediation;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;

/**
 * 全屏视频广告包装类
 * 目前是直接透传
 */
public class FullScreenVideoAdWrapper implements LGMediationAdFullScreenVideoAd {

    public LGMediationAdFullScreenVideoAd ad;

    public FullScreenVideoAdWrapper(LGMediationAdFullScreenVideoAd ad) {
        this.ad = ad;
    }
}
