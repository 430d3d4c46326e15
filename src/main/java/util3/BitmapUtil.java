package util3;

import android.graphics.Bitmap;
import android.view.View;

/** Bitmap helpers under the names these callers use; app.util3.BitmapUtil does the work. */
public final class BitmapUtil {

    /** The crop board's bitmap for a maxWidth x maxHeight area, sized as scaleToScreen sizes it. */
    public static Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        return app.util3.BitmapUtil.scaleToScreen(bitmap, maxWidth, maxHeight);
    }

    public static Bitmap fitToView(Bitmap bitmap, int viewWidth, int viewHeight) {
        return app.util3.BitmapUtil.fitBitmap(bitmap, viewWidth, viewHeight);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return util.BitmapUtil.scale(bitmap, width, height);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, String mimeType) {
        return app.util3.BitmapUtil.saveBitmap(bitmap, path, mimeType);
    }

    public static Bitmap getViewBitmap(View view) {
        return app.util3.BitmapUtil.captureView(view);
    }
}
