package text;

import java.util.Locale;

public final class DateFormatUtils {

    /** String.format in the English locale, so "%.1f%%" always gives "12.5%". */
    public static String format(String pattern, Object... args) {
        return String.format(Locale.ENGLISH, pattern, args);
    }
}
