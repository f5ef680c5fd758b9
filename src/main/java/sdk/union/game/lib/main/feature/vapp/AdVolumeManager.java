package sdk.union.game.lib.main.feature.vapp;

import lib.union.core.config.base.SdkConfig;

/**
 * The ad volume (广告卷) of the V app: whether the game account is bound to the V app.
 */
public class AdVolumeManager {
    public static void onBindSuccess() {
        SdkConfig.getInstance().getPreferences().edit().putBoolean("v_app_bound", true).apply();
    }

    public static boolean isBound() {
        return SdkConfig.getInstance().getPreferences().getBoolean("v_app_bound", false);
    }
}
