package vendor.union.sdk.login.stats.report;

import light.game.sdk.login.core.event.AnalyticsLogger;
import union.game.sdk.core.base.common.util.DelayedTaskRunner;

/** Reports Light_GAME events (through AnalyticsLogger); a callback hears on the main thread once the event is sent. */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public interface ReportCallback {
        void onSuccess();

        void onFail();
    }

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(String category, String tag, String label) {
        AnalyticsLogger.onEvent(category, tag, label);
    }

    public void report(String category, String tag, String label, final ReportCallback callback) {
        report(category, tag, label);
        DelayedTaskRunner.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
