/*
 * Writes error messages to the Android log under one fixed tag, through the single shared
 * instance, since the constructor is private.
 */
package com.google.android.play.core.assetpacks;

import android.util.Log;

/** The asset-pack logger. */
public final class AssetPackLogger {
    public static final AssetPackLogger INSTANCE = new AssetPackLogger("AssetPacks");

    private final String tag;

    private AssetPackLogger(String tag) {
        this.tag = tag;
    }

    /** Logs an error message. */
    public void error(String message) {
        Log.e(tag, message);
    }
}
