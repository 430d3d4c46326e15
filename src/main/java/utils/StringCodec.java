package utils;

import android.util.Base64;

public final class StringCodec {

    /** Standard Base64 on one line, as a form field carries it. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
