/*
 * Checks TimeUtils.isYesterday across a year boundary by pinning the clock that Robolectric
 * supplies.
 */
package app.util;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * Instrumenting app.util lets the time set through SystemClock reach the code under test in that
 * package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.util")
public class TimeUtilsTest {

    @Test
    public void lastDayOfTheYearIsYesterdayOnNewYearsDay() {
        Calendar newYearsDay = Calendar.getInstance();
        // Noon on 1 January keeps the moment far from midnight. The day before is then 31 December
        // of the previous year, which the check must treat as yesterday.
        newYearsDay.set(2031, Calendar.JANUARY, 1, 12, 0, 0);
        SystemClock.setCurrentTimeMillis(newYearsDay.getTimeInMillis());
        assertTrue(TimeUtils.isYesterday("2030-12-31", false));
    }
}
