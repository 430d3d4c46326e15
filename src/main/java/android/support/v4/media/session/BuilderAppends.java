/*
 * Static helpers that append values to a caller's StringBuilder, then return the finished string
 * or log it; the builder itself is changed in every case.
 */
package android.support.v4.media.session;

import android.util.Log;

/**
 * Shared helpers the app's classes call to finish a StringBuilder or log it.
 */
public final class BuilderAppends {

    private BuilderAppends() {
    }

    public static String finish(StringBuilder sb, long value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    /**
     * e.g. value true and ')' add "true)" to the builder's text.
     */
    public static String finish(StringBuilder sb, boolean value, char suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static void appendPairs(StringBuilder sb, int a, String b, int c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static void appendAndLogError(StringBuilder sb, int value, String tag) {
        sb.append(value);
        Log.e(tag, sb.toString());
    }
}
