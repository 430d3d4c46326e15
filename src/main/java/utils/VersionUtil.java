package utils;

import app.util3.UriUtil;

public final class VersionUtil {

    /** From Android 10 on, media is reached through content URIs rather than file paths. */
    public static boolean useContentUri() {
        return UriUtil.isAndroidQ();
    }
}
