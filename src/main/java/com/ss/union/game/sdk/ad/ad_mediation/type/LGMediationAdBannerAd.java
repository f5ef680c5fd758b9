/*
 * A banner ad that can be shown in an activity at x, y or inside a given container, and later
 * removed; its InteractionCallback declares no events.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.sdk.ad_mediation.type.LGMediationAdBaseAd;

public interface LGMediationAdBannerAd extends LGMediationAdBaseAd {
    void remove();

    void setInteractionCallback(InteractionCallback callback);

    void show(Activity activity, int x, int y);

    void show(ViewGroup container);

    interface InteractionCallback {
    }
}
