/*
 * Forwards a video save to app.util3.FileUtil and returns the Uri it gives back.
 */
package util;

import android.content.Context;
import android.net.Uri;

public final class GalleryUtil {

    public static Uri saveVideoToGallery(Context context, String path, String dir, String fileName) {
        return app.util3.FileUtil.saveVideoToGallery(context, path, dir, fileName);
    }
}
