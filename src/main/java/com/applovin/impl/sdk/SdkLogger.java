package com.applovin.impl.sdk;

import android.util.Log;

/** The ad SDK's logger. */
public final class SdkLogger {
    /** Writes message as a debug line under tag. */
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
