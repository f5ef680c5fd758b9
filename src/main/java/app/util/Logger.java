package app.util;

import android.util.Log;

public class Logger {

    public static final String TAG = "minigame";

    public static void log(String tag, String info) {



        // The message takes the form "[tag] info", for example "[net] done".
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

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

}
