package dates;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date formats in the device's locale and zone, e.g. for time-stamped file names. */
public final class DateFormatUtil {
    private DateFormatUtil() {
    }

    public static SimpleDateFormat getFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }
}
