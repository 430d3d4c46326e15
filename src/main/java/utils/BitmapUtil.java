package utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;

/** Bitmap helpers under the names these callers use; app.util3.BitmapUtil does the work. */
public final class BitmapUtil {

    public static boolean isBitmapValid(Bitmap bitmap) {
        return app.util3.BitmapUtil.isBitmapValid(bitmap);
    }

    public static Bitmap decodeFileUpright(String path) {
        return app.util3.BitmapUtil.decodeFileUpright(path);
    }

    public static Bitmap decodeResourceNoScale(Resources res, int resId) {
        return app.util3.BitmapUtil.decodeResourceNoScale(res, resId);
    }

    public static Bitmap viewToBitmap(View view) {
        return app.util3.BitmapUtil.viewToBitmap(view);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        app.util3.BitmapUtil.recycleBitmap(bitmap);
    }
}
