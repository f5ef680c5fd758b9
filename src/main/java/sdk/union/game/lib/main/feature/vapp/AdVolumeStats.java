package sdk.union.game.lib.main.feature.vapp;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

/**
 * Clicks on the ad-volume ball, sent as "ad_volume_click" events with the part clicked.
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
}
