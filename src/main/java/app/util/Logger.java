/*
 * Routes all logging through android.util.Log under the single tag "minigame", moving a caller's
 * tag into a "[tag] " prefix of the message. Varargs methods pass through format, two-string
 * methods through line, and d, i, e, v and logError only delegate. debugMode is read solely by the
 * four isX getters; no log method checks it, so every call is written.
 */
package app.util;

import android.util.Log;

public class Logger {

    public static final String TAG = "minigame";

    /** Debug mode of the SDK; the extra debug-only log lines and checks follow it. */
    public static boolean debugMode;

    /**
     * Any two-string log call binds here rather than to the varargs overload, and nothing is
     * formatted: log("n=%s", "5") writes "[n=%s] 5".
     */
    public static void log(String tag, String info) {



        String append = "[" + tag + "] ";

        String content = append + info;

        Log.i(TAG, content);
    }

    public static void log(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(Throwable e, String msg) {
        Log.e(TAG, msg, e);
    }

    public static void logError(Throwable e, String msg) {
        error(e, msg);
    }

    /**
     * Two-string debug calls bind here instead of to the varargs debug, yet a "%" in the tag still
     * makes line format it.
     */
    public static void debug(String tag, String msg) {
        Log.d(TAG, line(tag, msg));
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, line(tag, msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG, line(tag, msg));
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, line(tag, msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(TAG, line(tag, msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void print(String msg) {
        Log.i(TAG, msg);
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isDebug() {
        return debugMode;
    }

    public static boolean isDebugEnabled() {
        return debugMode;
    }

    public static boolean isLoggable() {
        return debugMode;
    }

    /** "[tag] msg"; a first argument holding a format ("event=%s") takes the second as its value. */
    private static String line(String tag, String msg) {
        // A null tag skips formatting and prints as "[null] ".
        if (tag != null && tag.indexOf('%') >= 0) {
            return format(tag, msg);
        }
        return "[" + tag + "] " + msg;
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            // A bad pattern, such as "%d" given a string or two "%s" with one argument, throws,
            // and the pattern is then logged without its arguments.
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

}
