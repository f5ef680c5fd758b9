package sdk.union.core.base.sms;

import android.util.Log;

import app.util.Logger;

/**
 * Step log of the SDK's flows.
 */
public class FunnelTracker extends Logger {

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    /** One step: "[tag] message" under the flow's category. */
    public static void log(String category, String tag, String message) {
        Log.i(category, "[" + tag + "] " + message);
    }
}
