/*
 * Passes two or three strings, with ":" between them, to outside concat helpers and returns their
 * result.
 */
package app.util.string;

public final class ColonJoiner {

    public static String joinWithColon(String a, String b) {
        return androidx.appcompat.graphics.drawable.GeneralHelpers.concat(a, ":", b);
    }

    public static String joinThreeWithColon(String a, String b, String c) {
        return android.support.v4.media.MiscHelpers.concat(a, ":", b, ":", c);
    }
}
