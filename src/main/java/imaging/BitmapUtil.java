package imaging;

import android.graphics.Bitmap;

/** Bitmap checks, by app.util3.BitmapUtil. */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    public static boolean isBitmapValid(Bitmap bitmap) {
        return app.util3.BitmapUtil.isBitmapValid(bitmap);
    }
}
