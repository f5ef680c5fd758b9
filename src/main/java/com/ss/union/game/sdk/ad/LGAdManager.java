package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;

public class LGAdManager {
    private static LGMediationAdService mediationAdService;

    public static LGMediationAdService getMediationAdService() {
        return mediationAdService;
    }
}
