package locale;

/** Locale helpers as the views call them; they go to format.DateFormatUtils. */
public final class DateFormatUtils {
    private DateFormatUtils() {
    }

    /** True when the current locale is written right to left. */
    public static boolean isRtl() {
        return format.DateFormatUtils.isRtl();
    }
}
