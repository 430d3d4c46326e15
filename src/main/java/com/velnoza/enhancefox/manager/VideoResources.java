/*
 * Points videoResDir at video_res in the app's internal files directory when the class loads, so
 * BaseApplication.appContext must already be set; ensureVideoResDir creates it and copies the
 * video_res assets on every call.
 */
package com.velnoza.enhancefox.manager;

import com.velnoza.enhancefox.BaseApplication;

import app.util2.AssetUtils;

import java.io.File;

public final class VideoResources {
    public static final File videoResDir;
    static {
        videoResDir = new File(BaseApplication.appContext.getFilesDir(), "video_res");
    }

    public static void ensureVideoResDir() {
        if (!videoResDir.exists()) {
            videoResDir.mkdirs();
        }
        AssetUtils.copyAssets("video_res", videoResDir.getPath());
    }
}
