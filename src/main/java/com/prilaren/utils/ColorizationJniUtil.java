package com.prilaren.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import util.BitmapUtil;

public class ColorizationJniUtil {
    private native static void nativeColorize(Bitmap bitmap, Bitmap maskBitmap, byte[] otherRate1Data, boolean isLuban) throws Exception;

    private native static void nativeGray(Bitmap bitmap, Bitmap maskBitmap) throws Exception;

    private native static void nativeServerColorize(Bitmap bitmap, Bitmap maskBitmap, Bitmap strengthBitmap) throws Exception;

    private native static void nativeFixColor(Bitmap bitmap, Bitmap maskBitmap, Bitmap strengthBitmap) throws Exception;

    /**
     * Applies the native color fix into strengthBitmap. On any exception the second bitmap, scaled
     * with BitmapUtil.scaleBitmapToWidth to processBitmap's width, is drawn there instead.
     */
    public static void fixColor(Bitmap processBitmap, Bitmap bitmap, Bitmap strengthBitmap) {
        try {
            nativeFixColor(processBitmap, bitmap, strengthBitmap);
        } catch (Exception e) {
            drawScaled(processBitmap, bitmap, strengthBitmap);
        }
    }

    /**
     * Same failure handling as fixColor: on a native error the scaled second bitmap is drawn into
     * strengthBitmap.
     */
    public static void serverColorize(Bitmap processBitmap, Bitmap bitmap, Bitmap strengthBitmap) {
        try {
            nativeServerColorize(processBitmap, bitmap, strengthBitmap);
        } catch (Exception e) {
            drawScaled(processBitmap, bitmap, strengthBitmap);
        }
    }

    private static void drawScaled(Bitmap processBitmap, Bitmap bitmap, Bitmap out) {
        Bitmap scaled = BitmapUtil.scaleBitmapToWidth(bitmap, processBitmap.getWidth());
        if (scaled != null) {
            new Canvas(out).drawBitmap(scaled, 0, 0, null);
        }
    }

    /**
     * Unlike fixColor and serverColorize, native failures here propagate to the caller.
     */
    public static void colorize(Bitmap bitmap, Bitmap maskBitmap, byte[] otherRate1Data, boolean isLuban) throws Exception {
        nativeColorize(bitmap, maskBitmap, otherRate1Data, isLuban);
    }


    public static void gray(Bitmap bitmap, Bitmap maskBitmap) throws Exception {
        nativeGray(bitmap, maskBitmap);
    }


}
