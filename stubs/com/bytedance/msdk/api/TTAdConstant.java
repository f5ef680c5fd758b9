/*
 * Stand-in for the ad mediation SDK's constants (com.bytedance.msdk.api, GroMore), which no registry serves:
 * the show scenes and the extra keys a rewarded ad's show takes.
 */
package com.bytedance.msdk.api;

public class TTAdConstant {
    public enum GroMoreRitScenes {
        CUSTOMIZE_SCENES,
        HOME_OPEN_BONUS,
        HOME_SVIP_BONUS,
        HOME_GET_PROPS,
        HOME_TRY_PROPS,
        HOME_GET_BONUS,
        HOME_GIFT_BONUS,
        GAME_START_BONUS,
        GAME_REDUCE_WAITING,
        GAME_MORE_OPPORTUNITIES,
        GAME_FINISH_REWARDS,
        GAME_GIFT_BONUS
    }

    public enum GroMoreExtraKey {
        RIT_SCENES,
        CUSTOMIZE_RIT_SCENES
    }
}
