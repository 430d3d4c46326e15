package format;

/** Download progress text: the value is a percentage, e.g. 42 gives "42%". */
public final class SizeFormatter {
    public static String formatSize(int percent) {
        return DateFormatUtils.formatPercent(percent);
    }
}
