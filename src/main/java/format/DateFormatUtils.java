package format;

import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** Text formatting for the screens: play times, percentages and the layout direction. */
public class DateFormatUtils {

    /**
     * A formatter for pattern in the user's locale. The callers format play times (milliseconds
     * since 0), so it reads them in UTC: no time zone moves the minutes.
     */
    public static SimpleDateFormat getDateFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** Elapsed seconds as minutes and seconds, e.g. 65 gives "01:05". */
    public static String formatSeconds(int seconds) {
        return getDateFormat("mm:ss").format(new java.util.Date(seconds * 1000L));
    }

    /** A percentage, e.g. 42 gives "42%". */
    public static String formatPercent(int percent) {
        return percent + "%";
    }

    /** Download progress (a percentage), as formatPercent. */
    public static String formatTime(int percent) {
        return formatPercent(percent);
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    /** True when the user's language is written right to left. */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
