/*
 * The base config plus the user and reward fields, which the load copies into the AdSlot.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

import com.ss.union.sdk.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;

public class LGMediationAdRewardVideoAdDTO extends LGMediationAdBaseConfigAdDTO {
    public String userID;
    public String rewardName;
    public int rewardAmount;
}
