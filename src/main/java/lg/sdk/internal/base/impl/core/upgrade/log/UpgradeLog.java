package lg.sdk.internal.base.impl.core.upgrade.log;

import java.util.HashMap;
import java.util.Map;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

/**
 * Events of the upgrade prompt, sent to the analytics log as "upgrade_popup".
 */
public class UpgradeLog {

    public static void reportShow(boolean force) {
        report("show", force ? "force" : "optional");
    }

    public static void reportCancelClick() {
        report("click", "cancel");
    }

    public static void reportUpdateClick() {
        report("click", "update");
    }

    public static void reportForceUpdateClick() {
        report("click", "force_update");
    }

    private static void report(String action, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(action, value);
        AppLog.onEventV3("upgrade_popup", new JSONObject(params));
    }
}
