/*
 * Forwards EventBus log messages to Android's Log under the tag EventBus. It maps
 * java.util.logging levels to Android priorities and skips Level.OFF.
 */
package app.logging;

import android.util.Log;

import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;

/**
 * A {@link Logger} implementation that writes to {@link Log} under the "EventBus" tag.
 */
public final class EventBusLogger implements Logger {
    public static final boolean HAS_ANDROID_LOG;

    public EventBusLogger() {
    }

    @Override
    public final void log(Level level, String msg) {
        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level), "EventBus", msg);
        }
    }

    @Override
    public final void log(Level level, String msg, Throwable e) {
        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level), "EventBus", msg + "\n" + Log.getStackTraceString(e));
        }
    }

    public final int toAndroidPriority(Level level) {
        // FINEST and FINER map to VERBOSE, FINE and CONFIG to DEBUG, WARNING to WARN, and SEVERE
        // and above to ERROR. For example, CONFIG (700) is not below FINE (500) but is below INFO
        // (800), so it maps to DEBUG.
        int value = level.intValue();
        if (value < Level.INFO.intValue()) {
            return value < Level.FINE.intValue() ? Log.VERBOSE : Log.DEBUG;
        } else if (value < Level.WARNING.intValue()) {
            return Log.INFO;
        } else if (value < Level.SEVERE.intValue()) {
            return Log.WARN;
        } else {
            return Log.ERROR;
        }
    }

    static {
        boolean hasAndroidLog = false;
        // Looking the class up by name leaves the flag false, rather than throwing, when
        // android.util.Log is not on the classpath.
        try {
            Class.forName("android.util.Log");
            hasAndroidLog = true;
        } catch (ClassNotFoundException ignored) {
        }

        HAS_ANDROID_LOG = hasAndroidLog;
    }
}
