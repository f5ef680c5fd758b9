/*
 * Turns an absolute deadline into the milliseconds remaining, never negative.
 */
package lib.union.core.module.realname;

public class TimeUtils {
    /** Milliseconds from now until the given time, 0 once it has passed. */
    public static long getLeftTime(long timeMs) {
        return Math.max(0L, timeMs - System.currentTimeMillis());
    }
}
