package com.google.android.play.core.assetpacks;

import java.util.concurrent.ThreadFactory;

/** Makes the asset-pack background thread; other attributes come from the creating thread. */
public final class AssetPackThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AssetPackBackgroundExecutor");
    }
}
