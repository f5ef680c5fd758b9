package sdk.shared.core.vapp;

import light.game.sdk.login.core.event.AnalyticsLogger;

/**
 * Events of the V-app bind page.
 */
public class VBindTracker {
    private static void track(String value) {
        AnalyticsLogger.logEvent("Light_GAME", "v_bind", value);
    }

    public static void trackShow() {
        track("show");
    }

    public static void trackShowFromV() {
        track("show_from_v");
    }

    public static void trackLater() {
        track("later");
    }

    public static void trackLaterFromV() {
        track("later_from_v");
    }

    public static void trackBind() {
        track("bind");
    }

    public static void trackBindFromV() {
        track("bind_from_v");
    }

    public static void trackAlreadyBound() {
        track("already_bound");
    }
}
