package files;

import java.io.File;

/** Folder helpers on top of FileUtil. */
public class FileHelper extends FileUtil {

    /** Deletes everything inside the folder and keeps the folder. */
    public static void clearDirectory(String path) {
        File[] children = path == null ? null : new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }
}
