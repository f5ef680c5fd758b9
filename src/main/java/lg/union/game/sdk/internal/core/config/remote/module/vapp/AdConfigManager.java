/*
 * Holds the ad-volume ball's icon and page addresses as public statics, read through getters.
 */
package lg.union.game.sdk.internal.core.config.remote.module.vapp;

import com.ss.union.game.sdk.core.base.constant.LGUris;

/**
 * The ad-volume ball's settings: its icon (none: the ball's own background) and the V-app page.
 */
public class AdConfigManager {
    /**
     * Public and mutable, so the settings can be replaced before the ball reads them.
     */
    public static String iconUrl = "";
    public static String vappUrl = LGUris.path("/game_sdk/light_game/v_app/ad_volume");

    public static String getIconUrl() {
        return iconUrl;
    }

    public static String getVappUrl() {
        return vappUrl;
    }
}
