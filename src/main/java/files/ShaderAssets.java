package files;

import java.io.File;

/** Output-file helpers on top of FileUtil. */
public class ShaderAssets extends FileUtil {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
