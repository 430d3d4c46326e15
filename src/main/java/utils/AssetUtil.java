package utils;

import app.util3.FileUtil;

public final class AssetUtil {

    /** The text of an asset file. */
    public static String readText(String assetPath) {
        return FileUtil.readAssetString(assetPath);
    }
}
