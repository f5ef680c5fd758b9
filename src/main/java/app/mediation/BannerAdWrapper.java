/*
 * Forwards every banner call unchanged to the ad given to the constructor; BannerAdListenerWrapper
 * creates it on the first load. The constructor does not check for null, so a null ad throws on
 * the first forwarded call.
 */
package app.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

/**
 * Banner 广告包装类
 * 目前是直接透传
 */
public class BannerAdWrapper implements LGMediationAdBannerAd {

    public LGMediationAdBannerAd ad;


    public BannerAdWrapper (LGMediationAdBannerAd ad) {
        this.ad = ad;
    }

    @Override
    public void remove() {
        ad.remove();
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        ad.setInteractionCallback(interactionCallback);
    }

    @Override
    public void show(Activity activity, int x, int y) {
        ad.show(activity, x, y);
    }

    @Override
    public void show(ViewGroup viewGroup) {
        ad.show(viewGroup);
    }
}
