package com.velnoza.enhancefox.util;

import android.util.Log;

import com.velnoza.enhancefox.BaseApplication;

/** Debug logging that is written only in a debug build. */
public final class DebugLog {

    public static void log(String tag, String message) {
        if (BaseApplication.debug) {
            Log.d(tag, message);
        }
    }
}
