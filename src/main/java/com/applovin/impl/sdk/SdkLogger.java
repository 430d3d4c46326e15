package com.applovin.impl.sdk;

import android.util.Log;

/** The ad SDK's logger. */
public final class y_2 {
    /** Writes message as a debug line under tag. */
    public void c(String tag, String message) {
        Log.d(tag, message);
    }
}
