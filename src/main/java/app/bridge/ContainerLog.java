/*
 * A single shared logger whose sink passes info, debug and error calls, with their format and
 * arguments, straight to the app's Logger.
 */
package app.bridge;

import app.util.Logger;

/**
 * The web container's log: ContainerLog.logger.sink writes through the app's Logger.
 */
public class ContainerLog {
    public static final ContainerLog logger = new ContainerLog();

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
