/*
 * Most methods forward one call, and several are aliases of the same call: isValid,
 * recycle/release, decode, save and resize repeat their neighbours. The decodes written here use
 * the application context, so they need no activity. decodeUriScaled chains its own steps: read
 * the image size, pick a power-of-two sample, decode from a content uri or a file path, then
 * rotate upright and drop the unrotated copy.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;

import app.util2.BitmapUtils;

import com.velnoza.enhancefox.BaseApplication;

/**
 * The bitmap helpers under the names these callers use; the work is done by app.util3.BitmapUtil
 * (and app.util2.BitmapUtils for sampling), with the few decodes and scales it lacks written here.
 */
public final class BitmapUtil {

    public static boolean isBitmapValid(Bitmap bitmap) {
        return app.util3.BitmapUtil.isBitmapValid(bitmap);
    }

    public static boolean isValid(Bitmap bitmap) {
        return app.util3.BitmapUtil.isBitmapValid(bitmap);
    }

    public static boolean isAlphaBitmap(Bitmap bitmap) {
        return app.util3.BitmapUtil.isAlphaBitmap(bitmap);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        app.util3.BitmapUtil.recycleBitmap(bitmap);
    }

    public static void recycle(Bitmap bitmap) {
        app.util3.BitmapUtil.recycleBitmap(bitmap);
    }

    public static void release(Bitmap bitmap) {
        app.util3.BitmapUtil.recycleBitmap(bitmap);
    }

    public static Bitmap decodeFileUpright(String path) {
        return app.util3.BitmapUtil.decodeFileUpright(path);
    }

    /** A result file decoded upright (EXIF rotation applied). */
    public static Bitmap decode(String path) {
        return app.util3.BitmapUtil.decodeFileUpright(path);
    }

    public static boolean needsDownscale(String path, int[] size) {
        return app.util3.BitmapUtil.needsDownscale(path, size);
    }

    public static Bitmap captureView(View view) {
        return app.util3.BitmapUtil.captureView(view);
    }

    public static Bitmap fitBitmap(Bitmap bitmap, double width, double height) {
        return app.util3.BitmapUtil.fitBitmap(bitmap, width, height);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return app.util3.BitmapUtil.resizeBitmap(bitmap, width, height);
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height, int scaleType, boolean recycle) {
        return app.util3.BitmapUtil.scaleAndCrop(bitmap, width, height, scaleType, recycle);
    }

    public static Bitmap scaleAndCrop(Bitmap bitmap, int width, int height, int scaleType, boolean recycle) {
        return app.util3.BitmapUtil.scaleAndCrop(bitmap, width, height, scaleType, recycle);
    }

    public static Bitmap scaleBitmapToWidth(Bitmap bitmap, double width) {
        return app.util3.BitmapUtil.scaleBitmapToWidth(bitmap, width);
    }

    public static Bitmap scaleToScreen(Bitmap bitmap, int width, int height) {
        return app.util3.BitmapUtil.scaleToScreen(bitmap, width, height);
    }

    /** A filtered copy at exactly width x height; null for a missing or recycled bitmap. */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // createScaledBitmap throws on a width or height of zero or less, so such sizes return
        // null first.
        if (!isBitmapValid(bitmap) || width <= 0 || height <= 0) {
            return null;
        }
        // Filtering smooths the result when the size changes.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, String mimeType) {
        return app.util3.BitmapUtil.saveBitmap(bitmap, path, mimeType);
    }

    public static boolean save(Bitmap bitmap, String path, String mimeType) {
        return app.util3.BitmapUtil.saveBitmap(bitmap, path, mimeType);
    }

    public static boolean saveAsPng(Bitmap bitmap, String path) {
        return app.util3.BitmapUtil.saveAsPng(bitmap, path);
    }

    public static byte[] toRgbBytes(Bitmap bitmap) {
        return app.util3.BitmapUtil.toRgbBytes(bitmap);
    }

    /** Decodes a drawable sampled down by powers of two while it stays above width x height. */
    public static Bitmap decodeResourceScaled(int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, allocating no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(BaseApplication.appContext.getResources(), resId, options);
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, width, height);
        // Without resetting this, the second pass would also return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(BaseApplication.appContext.getResources(), resId, options);
    }

    /**
     * Decodes a file path or content uri with its longer side sampled down to at most maxSide,
     * then turned upright. Files whose name ends with one of alphaExtensions keep an alpha channel
     * (ARGB_8888); the others decode as RGB_565.
     */
    public static Bitmap decodeUriScaled(String path, int maxSide, String[] alphaExtensions) {
        boolean alpha = false;
        // Any match turns alpha on, ignoring case: "a.PNG" with {"png"} decodes as ARGB_8888.
        for (String ext : alphaExtensions) {
            alpha |= path.toLowerCase().endsWith("." + ext.toLowerCase());
        }
        int[] size = new int[2];
        // Called only to fill size with the image's two dimensions; its result is ignored.
        app.util3.BitmapUtil.needsDownscale(path, size);
        int sample = 1;
        // For 4000x3000 and maxSide 1024: 4000 > 1024 gives 2, 2000 > 1024 gives 4, 1000 stops, so
        // sample is 4. A maxSide of 0 or less, or a size left at 0, keeps sample 1.
        while (maxSide > 0 && Math.max(size[0], size[1]) / sample > maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // RGB_565 uses half the memory of ARGB_8888 but drops transparency.
        options.inPreferredConfig = alpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap;
        int degrees;
        // A content uri is no file path, so it is opened through the content resolver; the
        // descriptor is closed after the decode, and failing to open it returns null.
        if (path.startsWith("content:")) {
            Uri uri = Uri.parse(path);
            try (ParcelFileDescriptor pfd = BaseApplication.appContext.getContentResolver().openFileDescriptor(uri, "r")) {
                bitmap = pfd == null ? null : BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // The uri's rotation is read only after the decode succeeded in opening it.
            degrees = app.util3.BitmapUtil.getUriRotation(uri);
        } else {
            bitmap = BitmapFactory.decodeFile(path, options);
            degrees = app.util3.BitmapUtil.getExifRotation(path);
        }
        // A failed decode or an upright image returns as decoded.
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Bitmap rotated = app.util3.BitmapUtil.rotateBitmap(degrees, bitmap);
        // rotateBitmap may hand back the same bitmap, so the source is recycled only when a new
        // one was made, never the one returned.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
