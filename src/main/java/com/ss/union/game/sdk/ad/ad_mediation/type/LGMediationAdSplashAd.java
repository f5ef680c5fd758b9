/*
 * Splash ad type with no members beyond LGMediationAdBaseAd.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import com.ss.union.sdk.ad_mediation.type.LGMediationAdBaseAd;

public interface LGMediationAdSplashAd extends LGMediationAdBaseAd {
}
