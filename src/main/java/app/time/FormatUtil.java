package app.time;

import app.format.FormatUtils;

/** Percent text for download progress; the same text as FormatUtils gives. */
public final class FormatUtil {

    public static String format(int percent) {
        return FormatUtils.format(percent);
    }
}
