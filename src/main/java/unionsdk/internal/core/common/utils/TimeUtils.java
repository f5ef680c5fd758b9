/*
 * Converts server timestamps to milliseconds and formats dates with a pattern in the device's
 * default locale.
 */
package unionsdk.internal.core.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** The server sends seconds; a value already in milliseconds is kept. */
    public static long toMillis(long time) {
        // Anything below 100000000000 is read as seconds: 1600000000 becomes 1600000000000, while
        // 1600000000000 is already at or above the threshold and stays as it is.
        return time < 100000000000L ? time * 1000 : time;
    }

    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat is built on every call, because that class is not thread-safe and
        // must not be shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
