/*
 * Sends anti-addiction analytics events, all under the "Light_GAME" category.
 */
package sdk.union.core.login.antiaddiction;

import light.game.sdk.login.core.event.AnalyticsLogger;

public class AntiAddiReporter {
    /**
     * The notice type is sent as its decimal text, e.g. 2 as "2".
     */
    public static void reportConfirm(int type) {
        AnalyticsLogger.logEvent("Light_GAME", "anti_addiction_confirm", String.valueOf(type));
    }

    public static void reportShow(String window) {
        AnalyticsLogger.logEvent("Light_GAME", "window_show", window);
    }
}
