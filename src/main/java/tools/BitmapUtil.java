package tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmap helpers under the names these callers use; app.util3.BitmapUtil does the work. */
public final class BitmapUtil {

    public static Bitmap decodeFileUpright(String path) {
        return app.util3.BitmapUtil.decodeFileUpright(path);
    }

    public static BitmapFactory.Options getBitmapOptions(String path, boolean supportUri) {
        return app.util3.BitmapUtil.getBitmapOptions(path, supportUri);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return app.util3.BitmapUtil.resizeBitmap(bitmap, width, height);
    }

    public static Bitmap rotateBitmapIfNeeded(Bitmap bitmap, int degrees) {
        return app.util3.BitmapUtil.rotateBitmapIfNeeded(bitmap, degrees);
    }

    public static Bitmap flipHorizontal(Bitmap bitmap) {
        return app.util3.BitmapUtil.flipHorizontal(bitmap);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, String mimeType) {
        return app.util3.BitmapUtil.saveBitmap(bitmap, path, mimeType);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        app.util3.BitmapUtil.recycleBitmap(bitmap);
    }
}
