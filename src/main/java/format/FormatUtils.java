package format;

/** Download progress text: the values are percentages, e.g. 42 gives "42%". */
public final class FormatUtils {
    public static String formatValue(int percent) {
        return DateFormatUtils.formatPercent(percent);
    }

    public static String formatBytes(int percent) {
        return DateFormatUtils.formatPercent(percent);
    }
}
