package util.uri;

import android.text.TextUtils;

public final class UriUtils {
    /**
     * Returns false for null or empty input. The scheme match is case-sensitive.
     */
    public static boolean isContentUri(String str) {
        return !TextUtils.isEmpty(str) && str.startsWith("content://");
    }
}
