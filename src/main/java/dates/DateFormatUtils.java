package dates;

import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date formats in the device's locale and zone, and the layout direction of that locale. */
public final class DateFormatUtils {
    private DateFormatUtils() {
    }

    public static SimpleDateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static SimpleDateFormat getFormat(String pattern) {
        return getDateFormat(pattern);
    }

    /** True when the device language is written right to left. */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
