/*
 * Every report method funnels into report, which copies a String map into a JSONObject and sends
 * it as the single "lg_launch" event. Whatever tells a show from a click or a result must
 * therefore travel in the map's values. The launch-status helpers all lower-case a login type in
 * the same way.
 */
package sdk.shared.core.login.module.data.model.report;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import java.util.Map;

/**
 * The login launch funnel (shown, clicked, result), sent to AppLog as "lg_launch" events.
 */
public class AnalyticsReporter {

    public static void report(Map<String, String> values) {
        JSONObject params = new JSONObject();
        try {
            // A null map still sends the event, with empty params.
            if (values != null) {
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    // A null key makes put throw; the catch then stops the copy, and the event
                    // still goes out with the entries put so far.
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception ignore) {
        }
        AppLog.onEventV3("lg_launch", params);
    }

    public static void reportLaunch(Map<String, String> values) {
        report(values);
    }

    public static void reportLaunchResult(Map<String, String> values) {
        report(values);
    }

    public static void reportLaunchShow(Map<String, String> values) {
        report(values);
    }

    public static void reportClick(Map<String, String> values) {
        report(values);
    }

    public static void reportResult(Map<String, String> values) {
        report(values);
    }

    public static void reportShow(Map<String, String> values) {
        report(values);
    }

    /** The launch status for a login type, e.g. "APP_CLOUD_MOBILE" gives "app_cloud_mobile". */
    public static String buildLaunchStatus(String loginType) {
        // A null type gives "" instead of a NullPointerException.
        return loginType == null ? "" : loginType.toLowerCase();
    }

    public static String formatLaunchStatus(String loginType) {
        return buildLaunchStatus(loginType);
    }

    public static String mapLoginType(String loginType) {
        return buildLaunchStatus(loginType);
    }
}
