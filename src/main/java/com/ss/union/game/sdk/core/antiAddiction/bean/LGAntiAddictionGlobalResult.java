/*
 * Adds one anti-addiction error code and its localized message to BaseResult's errno-to-message
 * map, plus popup and play-time fields.
 */
package com.ss.union.game.sdk.core.antiAddiction.bean;

import lib.union.game.sdk.core.common.util.ResUtil;
import internal.sdk.union.game.impl.core.base.result.BaseResult;

public class LGAntiAddictionGlobalResult extends BaseResult
{
    public static final int ERRNO_TEENAGER_ONLINE_TIME_LIMITED = -5001;
    public boolean autoPopup;
    /**
     * Play time starts at 0 unless a caller sets it.
     */
    public int canPlayTime = 0;

    public LGAntiAddictionGlobalResult()
    {
        map.put(ERRNO_TEENAGER_ONLINE_TIME_LIMITED, ResUtil.getString("lg_tt_ss_anti_addi_real_name_teenager"));
    }
}
