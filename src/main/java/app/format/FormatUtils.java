package app.format;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/** Percent text for progress labels; right-to-left languages put the sign first. */
public final class FormatUtils {

    public static String format(int percent) {
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            return "%" + percent;
        }
        return percent + "%";
    }
}
