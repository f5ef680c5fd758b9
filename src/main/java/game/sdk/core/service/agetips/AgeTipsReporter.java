package game.sdk.core.service.agetips;

import light.game.sdk.login.core.event.AnalyticsLogger;

public class AgeTipsReporter {
    public static void report(String value) {
        AnalyticsLogger.logEvent("Light_GAME", "age_tips", value);
    }
}
