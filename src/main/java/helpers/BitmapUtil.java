package helpers;

import android.graphics.Bitmap;

/** Bitmap decoding, resizing and saving, by app.util3.BitmapUtil. */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    public static Bitmap decodeFileUpright(String filePath) {
        return app.util3.BitmapUtil.decodeFileUpright(filePath);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return app.util3.BitmapUtil.resizeBitmap(bitmap, width, height);
    }

    public static boolean saveBitmap(Bitmap bitmap, String filePath, String format) {
        return app.util3.BitmapUtil.saveBitmap(bitmap, filePath, format);
    }
}
