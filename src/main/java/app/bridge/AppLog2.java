package app.bridge;

import app.util.Logger;

/**
 * The web container's log: AppLog2.logger.sink writes through the app's Logger.
 */
public class AppLog2 {
    public static final AppLog2 logger = new AppLog2();

    public final Sink sink = new Sink();

    public static class Sink {
        public void info(String format, Object... args) {
            Logger.info(format, args);
        }

        public void debug(String format, Object... args) {
            Logger.debug(format, args);
        }

        public void error(Throwable e, String msg) {
            Logger.error(e, msg);
        }
    }
}
