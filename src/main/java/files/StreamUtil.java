/*
 * Adds a copy that, unlike FileUtil's, throws instead of returning false and takes ownership of
 * the open stream it is given.
 */
package files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream helpers on top of FileUtil. */
public class StreamUtil extends FileUtil {

    /** Writes the rest of in to file (replacing it) and closes both. */
    public static void copyToFile(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            // When the file cannot be opened, in is still closed before the error is rethrown, so
            // the caller never closes it.
            try {
                in.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed whether the copy finished or threw.
            out.close();
            in.close();
        }
    }
}
