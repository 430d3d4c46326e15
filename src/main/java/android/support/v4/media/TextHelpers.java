/*
 * Static helpers for building strings, logging errors or debug text, and centring arithmetic; each
 * works on its arguments alone and keeps no state.
 */
package android.support.v4.media;

import android.util.Log;

/**
 * Shared helpers the app's classes call: string building, logging, centring offsets.
 */
public final class TextHelpers {

    /**
     * No instances; every member is static.
     */
    private TextHelpers() {
    }

    /** (outer - inner) / div + start: e.g. the left of a box centred in another. */
    public static float centredOffset(float outer, float inner, float div, float start) {
        // e.g. outer 100, inner 40, div 2, start 10 gives 40; div 0 yields an infinite or NaN
        // float rather than an exception.
        return (outer - inner) / div + start;
    }

    public static String concat(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static StringBuilder startBuilder(String s) {
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        return sb;
    }

    public static StringBuilder startBuilder(String a, int b, String c, int d, String e) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }

    public static StringBuilder startBuilder(String a, String b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        return sb;
    }

    public static void logError(String msg, int value, String tag) {
        Log.e(tag, msg + value);
    }

    /**
     * The value stays appended, so the caller's builder is changed as well as logged.
     */
    public static void appendAndLogDebug(StringBuilder sb, int value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }
}
