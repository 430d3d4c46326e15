/*
 * Delegates the content-URI check on a path string to UriUtils.
 */
package util;

import util.uri.UriUtils;

public final class IO {

    public static boolean isContentUri(String path) {
        return UriUtils.isContentUri(path);
    }
}
