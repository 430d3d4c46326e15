package storage;

import java.io.File;

/** File helpers under the names these callers use; app.util3.FileUtil does the work. */
public final class FileUtil {

    public static File prepareFile(String path) {
        return app.util3.FileUtil.prepareFile(path);
    }

    public static boolean delete(String path) {
        return app.util3.FileUtil.delete(path);
    }
}
