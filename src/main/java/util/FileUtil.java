/*
 * Each method passes its arguments unchanged to the same-named method of app.util3.FileUtil and
 * returns what that method returns.
 */
package util;

import java.io.File;

/** File helpers under the names these callers use; app.util3.FileUtil does the work. */
public final class FileUtil {

    public static File toFile(String path) {
        return app.util3.FileUtil.toFile(path);
    }

    public static File prepareFile(String path) {
        return app.util3.FileUtil.prepareFile(path);
    }

    /**
     * Only this overload declares IOException; it passes on the delegate's checked exception,
     * while the String overload declares none.
     */
    public static File prepareFile(File file) throws java.io.IOException {
        return app.util3.FileUtil.prepareFile(file);
    }

    public static String newTempFilePath() {
        return app.util3.FileUtil.newTempFilePath();
    }

    public static String readText(String path) {
        return app.util3.FileUtil.readText(path);
    }

    public static boolean writeText(String content, String path) {
        return app.util3.FileUtil.writeText(content, path);
    }
}
