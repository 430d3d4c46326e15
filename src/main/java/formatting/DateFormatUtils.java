package formatting;

/** The text formatting of {@link format.DateFormatUtils}, under the name this package's callers use. */
public class DateFormatUtils extends format.DateFormatUtils {
}
