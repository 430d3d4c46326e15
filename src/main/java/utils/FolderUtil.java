/*
 * Forwards folder deletion to app.util3.FileUtil and returns its success flag.
 */
package utils;

import app.util3.FileUtil;

public final class FolderUtil {

    public static boolean deleteFolder(String path) {
        return FileUtil.deleteFolder(path);
    }
}
