package com.google.android.play.core.assetpacks;

import android.util.Log;

/** The asset-pack logger. */
public final class e3_2 {
    public static final e3_2 j = new e3_2("AssetPacks");

    private final String tag;

    private e3_2(String tag) {
        this.tag = tag;
    }

    /** Logs an error message. */
    public void e(String message) {
        Log.e(tag, message);
    }
}
