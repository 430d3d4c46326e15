package fileio;

/** The file copy of {@link files.FileUtil}, under the name this package's callers use. */
public class FileCopy extends files.FileUtil {
}
