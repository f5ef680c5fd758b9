package sdk.union.game.lib.main.feature.vapp;

import light.game.sdk.login.core.event.AnalyticsLogger;

/**
 * Events of the V-app bind page (older page generation), the same events as VBindTracker.
 */
public class AdVolumeStats {
    private static void track(String value) {
        AnalyticsLogger.logEvent("Light_GAME", "v_bind", value);
    }

    public static void pageShow() {
        track("show");
    }

    public static void pageShowFromV() {
        track("show_from_v");
    }

    public static void clickBind() {
        track("later");
    }

    public static void clickBindFromV() {
        track("later_from_v");
    }

    public static void bindNow() {
        track("bind");
    }

    public static void bindNowFromV() {
        track("bind_from_v");
    }

    public static void cancelBind() {
        track("already_bound");
    }
}
