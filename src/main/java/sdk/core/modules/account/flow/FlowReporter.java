/*
 * Sends a window-shown analytics event through AnalyticsLogger, passing the window name as its
 * last argument.
 */
package sdk.core.modules.account.flow;

import light.game.sdk.login.core.event.AnalyticsLogger;

public class FlowReporter {
    public static class WindowTracker {
        public static void onWindowShow(String window) {
            AnalyticsLogger.logEvent("Light_GAME", "window_show", window);
        }
    }
}
