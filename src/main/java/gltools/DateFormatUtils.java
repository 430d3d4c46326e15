package gltools;

/** The texture helpers of {@link gl.GlHelper}, under the name this package's callers use. */
public class DateFormatUtils extends gl.GlHelper {
}
