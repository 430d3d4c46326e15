/*
 * Static warning entry points that all forward to one shared LogDeduper, so a repeated message
 * text reaches the log only once.
 */
package app.anim.util;

import java.util.Objects;

public final class Logs {
    public static LogDeduper logger = new LogDeduper();

    public static void warn(String s) {
        logger.logOnce(s, null);
    }

    public static void checkInitialized() {
        Objects.requireNonNull(logger);
    }

    public static void warnWithThrowable(String s, Throwable th) {
        logger.logOnce(s, th);
    }
}
