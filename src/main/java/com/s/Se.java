package com.s;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding of the backend's request fields: the multipart field "data" carries Base64 (no line
 * breaks) of the UTF-8 JSON, and the X-Auth-Token header carries the token the same way. The
 * backend stand-in (stubs/server) reads both.
 */
public final class Se {
    private Se() {
    }

    /** The "data" field for a JSON request body; null or empty stays empty. */
    public static String e(String json) {
        return encode(json);
    }

    /** The X-Auth-Token header value for a token; null or empty stays empty. */
    public static String et(String token) {
        return encode(token);
    }

    private static String encode(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
