package fileops;

/** The same file helpers as {@link files.FileUtil}, under the name this package's callers use. */
public class FileUtil extends files.FileUtil {
}
