/*
 * Opens files bundled in the app's assets as AssetFileDescriptors through one shared AssetManager;
 * MediaDecoder uses INSTANCE for sources marked as assets.
 */
package app.export;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;
import java.util.HashMap;

import core.DateFormatUtils;

public final class AssetOpener {
    public static final Context appContext = DateFormatUtils.d;

    public AssetManager assetManager = appContext.getAssets();

    public static final AssetOpener INSTANCE = new AssetOpener();

    public AssetOpener() {
        new HashMap<>();
    }

    public final AssetFileDescriptor openAssetFd(String filePath) {
        try {
            if (filePath.startsWith("file:///android_asset/")) {
                filePath = filePath.substring(22);
            }
            return assetManager.openFd(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
