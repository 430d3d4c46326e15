package com.android.billingclient.api;

import android.util.Log;

/**
 * Shared instance helpers the app's classes call: the crash reporter's logger ({@link #f}), the
 * shared instance ({@link #g()}, also the home view's delegate) and a float square root.
 */
public final class n0_2 implements listener2.AppConfig {

    /** The crash reporter's logger, writing under its own tag. */
    public static final n0_2 f = new n0_2("FirebaseCrashlytics");

    private static final n0_2 SHARED = new n0_2("App");

    private final String tag;

    private n0_2(String tag) {
        this.tag = tag;
    }

    public static n0_2 g() {
        return SHARED;
    }

    public static float j(float value) {
        return (float) Math.sqrt(value);
    }

    /** Logs at debug level when the tag allows it. */
    public void e(String msg) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg, null);
        }
    }

    /** Logs a warning when the tag allows it. */
    public void o(String msg, Throwable t) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, msg, t);
        }
    }
}
