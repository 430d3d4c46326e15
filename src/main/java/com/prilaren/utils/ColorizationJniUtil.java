package com.prilaren.utils;

import android.graphics.Bitmap;

import util.BitmapUtil;

public class ColorizationJniUtil {
    private native static void nativeColorize(Bitmap bitmap, Bitmap maskBitmap, byte[] otherRate1Data, boolean isLuban) throws Exception;

    private native static void nativeGray(Bitmap bitmap, Bitmap maskBitmap) throws Exception;

    private native static void nativeServerColorize(Bitmap bitmap, Bitmap maskBitmap, Bitmap strengthBitmap) throws Exception;

    private native static void nativeFixColor(Bitmap bitmap, Bitmap maskBitmap, Bitmap strengthBitmap) throws Exception;

    /**
     * Applies the native color fix. Any exception is logged nowhere and not rethrown; instead the
     * method falls back to BitmapUtil.scaleBitmapToWidth on the second bitmap with processBitmap's
     * width.
     */
    public static void fixColor(Bitmap processBitmap, Bitmap bitmap, Bitmap strengthBitmap) {
        try {
            nativeFixColor(processBitmap, bitmap, strengthBitmap);
        } catch (Exception e) {
            BitmapUtil.scaleBitmapToWidth(bitmap, processBitmap.getWidth());
        }
    }

    /**
     * Same failure handling as fixColor: a native error falls back to scaling and never reaches
     * the caller.
     */
    public static void serverColorize(Bitmap processBitmap, Bitmap bitmap, Bitmap strengthBitmap) {
        try {
            nativeServerColorize(processBitmap, bitmap, strengthBitmap);
        } catch (Exception e) {
            BitmapUtil.scaleBitmapToWidth(bitmap, processBitmap.getWidth());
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
