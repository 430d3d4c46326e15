package files;

/** The file helpers of {@link FileUtil}, under the name this package's callers use. */
public class FileCreator extends FileUtil {
}
