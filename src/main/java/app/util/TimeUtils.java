/*
 * Date and time helpers: they test whether a "yyyy-MM-dd" string is today or yesterday on the
 * device calendar, and format the current moment at several precisions in a fixed GMT+8 zone.
 * isYesterday can first turn a seconds timestamp into text with formatTimestamp, which is then
 * parsed back through getDateFormatter.
 */
package app.util;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class TimeUtils {


    /**
     * 是否是今天
     */
    public static boolean isDateStringToday(String inputDate) {


        try {

            Calendar today = Calendar.getInstance();
            today.setTime(new Date(System.currentTimeMillis()));

            Calendar inputTime = Calendar.getInstance();
            // Parse errors, including null input, are caught and give false; DateFormat.parse
            // reads only the leading "yyyy-MM-dd", so trailing time text is ignored.
            inputTime.setTime(getDateFormatter().parse(inputDate));

            // Year plus day-of-year identify one calendar day, so day 60 against day 60 in the
            // same year gives diffDay 0 and true.
            if (inputTime.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {

                // 日期差
                int diffDay = inputTime.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
                if (diffDay == 0) {
                    return true;

                }

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return false;
    }


    public static String getSecondsTimestamp() {


        // Time with a "GMT+8" zone renders that fixed offset's wall clock regardless of the device
        // zone, while the today and yesterday checks use the device's default zone, so near
        // midnight they can disagree.
        Time time = new Time("GMT+8");
        time.setToNow();
        // The dash patterns nest: for one moment, getDateString's output is a prefix of
        // getHourString's, which prefixes getMinuteString's and this one; getDateTime uses spaces
        // and colons instead.
        String timestamp = time.format("%Y-%m-%d-%H-%M-%S");

        return timestamp;
    }


    public static String getDateString() {


        Time time = new Time("GMT+8");
        time.setToNow();
        String timestamp = time.format("%Y-%m-%d");

        return timestamp;
    }


    public static String getHourString() {

        Time time = new Time("GMT+8");
        time.setToNow();
        String hour = time.format("%Y-%m-%d-%H");
        return hour;

    }


    public static String getMinuteString() {

        Time time = new Time("GMT+8");
        time.setToNow();
        String minute = time.format("%Y-%m-%d-%H-%M");
        return minute;

    }

    public static String getDateTime() {

        Time time = new Time("GMT+8");
        time.setToNow();
        String dateTime = time.format("%Y-%m-%d %H:%M:%S");
        return dateTime;

    }


    public static String getCurrentMillis() {

        try {
            return String.valueOf(System.currentTimeMillis());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "19970701000";

    }

    public static long getCurrentSeconds() {

        try {
            // Integer division truncates: 1234567 milliseconds becomes 1234 seconds.
            return System.currentTimeMillis() / 1000;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 19970701;

    }


    public static String getCurrentSecondsString() {

        try {
            return String.valueOf(System.currentTimeMillis() / 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "19970701";

    }


    /**
     * 现在是否是今天
     *
     * @param year
     * @param monthOfYear
     * @param dayOfMonth
     * @return
     */
    public static boolean isToday(int year, int monthOfYear, int dayOfMonth) {

        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, hence the +1, so monthOfYear runs 1 to 12 and March is 3.
        return year == calendar.get(Calendar.YEAR) && monthOfYear == (calendar.get(Calendar.MONTH) + 1)
                && dayOfMonth == calendar.get(Calendar.DAY_OF_MONTH);

    }


    /**
     * 获取DateFormat
     *
     * @return
     */
    public static SimpleDateFormat getDateFormatter() {
        // The ThreadLocal is created inside the call, so get() is null here every time and each
        // call returns its own new formatter; no SimpleDateFormat is shared between threads.
        ThreadLocal<SimpleDateFormat> threadLocalFormatter = new ThreadLocal<SimpleDateFormat>();
        if (threadLocalFormatter.get() == null) {
            // SimpleDateFormat is lenient by default, so an out-of-range day rolls into the next
            // month instead of failing.
            threadLocalFormatter.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return threadLocalFormatter.get();
    }


    /**
     * 是否是昨天
     *
     * @param targetDate 日期
     * @return
     */
    public static boolean isYesterday(String targetDate, boolean isTimestamp) {
        // A non-numeric timestamp, a parse error or null input all end in false without printing
        // anything, unlike isDateStringToday.
        try {


            if (isTimestamp) {
                // When isTimestamp is set, targetDate holds seconds, and multiplying by 1000 gives
                // milliseconds: 1700000000 becomes 1700000000000.
                long millis = Long.valueOf(targetDate) * 1000;
                // The text carries a time part, but the parse below reads only its "yyyy-MM-dd"
                // prefix.
                targetDate = formatTimestamp(millis);
            }


            Calendar today = Calendar.getInstance();
            today.setTime(new Date(System.currentTimeMillis()));


            Calendar inputTime = Calendar.getInstance();
            inputTime.setTime(getDateFormatter().parse(targetDate));

            // The day after the input is compared with today, so December 31 is yesterday on
            // January 1.
            inputTime.add(Calendar.DAY_OF_YEAR, 1);
            //是否是同一年
            if (inputTime.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                // 日期差
                int diffDay = inputTime.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
                // Zero here means the input day plus one is today; a later or older input gives a
                // non-zero difference or a different year.
                if (diffDay == 0) {
                    return true;
                }
            }

        } catch (Exception e) {

        }
        return false;
    }


    public static String formatTimestamp(long timestamp) {


        // timestamp is in milliseconds and is formatted in the device's default zone, not GMT+8.
        Date date = new Date(timestamp);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        return sdf.format(date);
    }


}
