package sdk.shared.core.vapp;

import lib.union.core.config.base.SdkConfig;

/**
 * Whether the account is bound to the V app.
 */
public class VAppManager {
    public static void onBindSuccess() {
        SdkConfig.getInstance().getPreferences().edit().putBoolean("v_app_bound", true).apply();
    }

    public static boolean isBound() {
        return SdkConfig.getInstance().getPreferences().getBoolean("v_app_bound", false);
    }
}
