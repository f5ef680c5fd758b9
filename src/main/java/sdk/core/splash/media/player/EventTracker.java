/*
 * One shared instance whose track and record both write the step to the log under the
 * "SplashPlayer" tag; the reporting comes from AnalyticsReporter's static methods.
 */
package sdk.core.splash.media.player;

import app.util.Logger;
import sdk.shared.core.login.module.data.model.report.AnalyticsReporter;

/**
 * The launch reporter, and the log of a video's playback steps (surface ready, prepared ...).
 */
public class EventTracker extends AnalyticsReporter {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String step) {
        Logger.log("SplashPlayer", step);
    }

    public void record(String step) {
        // Has the same effect as track.
        track(step);
    }
}
