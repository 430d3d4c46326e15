package com.velnoza.enhancefox.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Bitmap helpers of the editors: decoding, scaling, saving and pixel counts. Saving goes through
 * app.util3.BitmapUtil.saveBitmap, which writes "jpeg" as JPEG and anything else as PNG.
 */
public final class BitmapUtil {

    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static void recycle(Bitmap bitmap) {
        if (isValid(bitmap)) {
            bitmap.recycle();
        }
    }

    /** The decoded file, or null when it is missing or can't be decoded. */
    public static Bitmap decodeFile(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decode(String path) {
        return decodeFile(path);
    }

    public static Bitmap readBitmap(String path) {
        return decodeFile(path);
    }

    /** A mutable bitmap with the same pixels; a bitmap that already is mutable comes back as is. */
    public static Bitmap toMutable(Bitmap bitmap) {
        if (!isValid(bitmap) || bitmap.isMutable()) {
            return bitmap;
        }
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmap.recycle();
        return copy;
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height, boolean filter) {
        if (!isValid(bitmap) || width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height, boolean filter) {
        return scale(bitmap, width, height, filter);
    }

    /**
     * The part of the bitmap inside rect (fractions of its size), kept within the bitmap; recycle
     * frees the source. Null for an invalid bitmap or an empty crop.
     */
    public static Bitmap crop(Bitmap bitmap, FaceCropUtil.CropRect rect, boolean recycle) {
        if (!isValid(bitmap)) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int left = Math.max(0, Math.round(rect.left * w));
        int top = Math.max(0, Math.round(rect.top * h));
        int width = Math.min(w - left, Math.round(rect.width * w));
        int height = Math.min(h - top, Math.round(rect.height * h));
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, left, top, width, height);
        if (recycle && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /** Saves as "jpeg" or PNG; quality is the JPEG quality the writer always uses (100). */
    public static boolean save(Bitmap bitmap, String path, int quality, String mimeType) {
        return isValid(bitmap) && app.util3.BitmapUtil.saveBitmap(bitmap, path, mimeType == null ? "png" : mimeType);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, int quality, String mimeType) {
        return save(bitmap, path, quality, mimeType);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return save(bitmap, path, 100, "png");
    }

    public static Bitmap viewToBitmap(View view) {
        return app.util3.BitmapUtil.viewToBitmap(view);
    }

    /** Pixels with any opacity; recycle frees the bitmap after counting. */
    public static int countPixels(Bitmap bitmap, boolean recycle) {
        if (!isValid(bitmap)) {
            return 0;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int count = 0;
        for (int pixel : pixels) {
            if ((pixel >>> 24) != 0) {
                count++;
            }
        }
        if (recycle) {
            bitmap.recycle();
        }
        return count;
    }

    /** Share of the pixels with any opacity, 0 to 1. */
    public static float getCoverage(Bitmap bitmap, boolean recycle) {
        if (!isValid(bitmap)) {
            return 0f;
        }
        int total = bitmap.getWidth() * bitmap.getHeight();
        if (total == 0) {
            return 0f;
        }
        return countPixels(bitmap, recycle) / (float) total;
    }
}
