package sdk.union.core.base.sms;

import app.util.Logger;

/**
 * Step log of the SDK's flows.
 */
public class FunnelTracker extends Logger {

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }
}
