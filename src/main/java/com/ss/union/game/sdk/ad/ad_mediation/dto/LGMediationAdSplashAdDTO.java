/*
 * Splash DTO: only the base config fields, with nothing added.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

import com.ss.union.sdk.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;

public class LGMediationAdSplashAdDTO extends LGMediationAdBaseConfigAdDTO {
}
