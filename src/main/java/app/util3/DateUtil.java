/*
 * Compares two epoch-millisecond times by calendar day in the device's default time zone.
 */
package app.util3;

import common.DateFormatUtils;

import java.util.Calendar;

public final class DateUtil {
    public static final int FLAG_NONE;
    private static final String FORMAT_TIME_ONLY = "mm:ss";

    static {
        FLAG_NONE = 0;
        DateFormatUtils.getDateFormat(FORMAT_TIME_ONLY);
        System.currentTimeMillis();
    }

    /**
     * Both the year and the day-of-year must match. So 23:59 and 00:01 the next day differ, and
     * the same date in different years also differs.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);

        int day1 = calendar1.get(Calendar.DAY_OF_YEAR);
        int day2 = calendar2.get(Calendar.DAY_OF_YEAR);

        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                day1 == day2;
    }

}
