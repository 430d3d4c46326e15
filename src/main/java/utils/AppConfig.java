package utils;

import app.util3.ModelPackManager;

public final class AppConfig {

    /** The path of a file inside a downloaded asset pack, or null while the pack is missing. */
    public static String getAssetPackPath(String packName, String fileName) {
        return ModelPackManager.getModelFilePath(packName, fileName);
    }
}
