package sdk.core.splash.media.player;

import app.util.Logger;

/**
 * Logs the steps of a video's playback (surface ready, prepared ...).
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String step) {
        Logger.log("SplashPlayer", step);
    }

    public void record(String step) {
        track(step);
    }
}
