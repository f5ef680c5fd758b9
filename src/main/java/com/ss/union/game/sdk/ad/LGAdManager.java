/*
 * Hands out one LGMediationAdServiceImpl, created when the class loads and shared by every caller.
 */
package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;

import app.mediation.LGMediationAdServiceImpl;

public class LGAdManager {
    private static final LGMediationAdService mediationAdService = new LGMediationAdServiceImpl();

    public static LGMediationAdService getMediationAdService() {
        return mediationAdService;
    }
}
