package com.android.billingclient.api;

import android.util.Log;

/**
 * Shared instance helpers the app's classes call: the crash reporter's logger
 * ({@link #CRASHLYTICS}), the shared instance ({@link #shared()}, also the home view's delegate)
 * and a float square root.
 */
public final class TaggedLogger implements listener2.AppConfig {

    /** The crash reporter's logger, writing under its own tag. */
    public static final TaggedLogger CRASHLYTICS = new TaggedLogger("FirebaseCrashlytics");

    private static final TaggedLogger SHARED = new TaggedLogger("App");

    private final String tag;

    private TaggedLogger(String tag) {
        this.tag = tag;
    }

    public static TaggedLogger shared() {
        return SHARED;
    }

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }

    /** Logs at debug level when the tag allows it. */
    public void debug(String msg) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg, null);
        }
    }

    /** Logs a warning when the tag allows it. */
    public void warn(String msg, Throwable t) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, msg, t);
        }
    }
}
