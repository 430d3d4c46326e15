package androidx.appcompat.graphics.drawable;

import android.util.Log;

/**
 * Shared helpers the app's classes call: string building, path parts, logging.
 */
public final class GeneralHelpers {

    private GeneralHelpers() {
    }

    /** The 17 body keypoint kinds, numbered from 1, in model output order. */
    public static int[] bodyKeypointKinds() {
        int[] kinds = new int[17];
        for (int i = 0; i < kinds.length; i++) {
            kinds[i] = i + 1;
        }
        return kinds;
    }

    /** (to - from) * fraction + start: e.g. a scale going from 1 towards its target. */
    public static float interpolate(float to, float from, float fraction, float start) {
        return (to - from) * fraction + start;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder startBuilder(String prefix, long value, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb;
    }

    /**
     * Reached only where the caller's target has no object to work on: it throws, as the caller's
     * own {@code throw null} after it shows.
     */
    public static void throwNoObject(Object target) {
        throw new NullPointerException("no object for " + target);
    }

    /** Logs an exception's message after a label. */
    public static void logException(String msg, Exception e, String tag) {
        Log.e(tag, msg + e.getMessage());
    }

    public static void appendAndLogError(StringBuilder sb, float value, String tag) {
        sb.append(value);
        Log.e(tag, sb.toString());
    }

    /** Appends "id, separator, name" to a path being built. */
    public static void appendIdAndName(StringBuilder sb, long id, String separator, String name) {
        sb.append(id);
        sb.append(separator);
        sb.append(name);
    }

    /** The name of a backend response status (1-based). */
    public static String statusName(int status) {
        switch (status) {
            case 1:
                return "OK";
            case 2:
                return "TRANSIENT_ERROR";
            case 3:
                return "FATAL_ERROR";
            case 4:
                return "INVALID_PAYLOAD";
            default:
                return "null";
        }
    }
}
