package com.velnoza.enhancefox.manager;

import com.velnoza.enhancefox.BaseApplication;

import java.io.File;

/**
 * Files of the demo ("model") projects: they live in the app's external "demo" folder, where the
 * demo photos are downloaded too (see Photo).
 */
public final class ModelFiles {
    private ModelFiles() {
    }

    public static File getModelFile(String fileName) {
        return new File(BaseApplication.appContext.getExternalFilesDir("demo"), fileName);
    }
}
