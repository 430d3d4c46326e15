/*
 * Two helpers: a prefix test on a path string, and a MediaStore query that reads the data column
 * for a content URI.
 */
package app.util2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

public final class UriUtils {

    public static boolean isContentOrFileUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Only the leading scheme text is compared; null or empty input returns false.
        return path.startsWith("content:") || path.startsWith("file:");
    }

    public static String getFilePathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // Null is returned when there is no cursor, no first row, or any exception; the
            // finally block closes any cursor.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
