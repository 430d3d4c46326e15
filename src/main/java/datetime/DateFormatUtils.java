package datetime;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** Formats for video durations. */
public final class DateFormatUtils {
    private DateFormatUtils() {
    }

    /**
     * A format for the pattern in the default locale. Durations are formatted as dates, so the
     * zone is UTC: 65,000 ms with "mm:ss" gives "01:05" in every time zone.
     */
    public static SimpleDateFormat getDateFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
