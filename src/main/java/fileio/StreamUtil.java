package fileio;

/** The stream helpers of {@link files.StreamUtil}, under the name this package's callers use. */
public class StreamUtil extends files.StreamUtil {
}
