package sdk.union.game.lib.main.feature.vapp;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import light.game.sdk.login.core.event.AnalyticsLogger;

/**
 * Clicks on the ad-volume ball, sent as "ad_volume_click" events with the part clicked; and the
 * events of the V-app bind page (both page generations; VBindTracker names them for the newer).
 */
public class AdVolumeStats {
    public static void reportBallClick() {
        report("ball");
    }

    public static void reportStateClick() {
        report("state");
    }

    public static void reportUseClick() {
        report("use");
    }

    public static void reportVappClick() {
        report("vapp");
    }

    private static void report(String button) {
        JSONObject params = new JSONObject();
        try {
            params.put("button", button);
        } catch (Exception ignored) {
        }
        AppLog.onEventV3("ad_volume_click", params);
    }

    private static void track(String value) {
        AnalyticsLogger.logEvent("Light_GAME", "v_bind", value);
    }

    public static void pageShow() {
        track("show");
    }

    public static void pageShowFromV() {
        track("show_from_v");
    }

    public static void clickLater() {
        track("later");
    }

    public static void clickLaterFromV() {
        track("later_from_v");
    }

    public static void bindNow() {
        track("bind");
    }

    public static void bindNowFromV() {
        track("bind_from_v");
    }

    public static void alreadyBound() {
        track("already_bound");
    }
}
