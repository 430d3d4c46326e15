package format;

/** Download progress text: the value is a percentage, e.g. 42 gives "42%". */
public final class ProgressFormatter {
    public static String format(int percent) {
        return DateFormatUtils.formatPercent(percent);
    }
}
