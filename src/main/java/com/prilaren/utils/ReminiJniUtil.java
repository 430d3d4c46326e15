/*
 * Exposes native image operations that take input and mask bitmaps, optional byte arrays and a
 * model file path, and either return arrays or booleans or return nothing. Most public wrappers
 * call the native method inside a try block and only log a caught Exception, so a failed call
 * returns normally. init, destroyMNN, swapFace, genServerCropResult, getFaceCount and the Waifu2x
 * and FaceSR init and destroy calls have no try block. Several native methods are public and are
 * called directly with nothing in between on the Java side.
 */
package com.prilaren.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.velnoza.enhancefox.server.CropResult;

public class ReminiJniUtil {
    private static final String TAG = "ReminiJniUtil";
    /**
     * Plain int values handed unchanged to the native mode parameter; the Java code never branches
     * on them.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_BIG = 1;
    public static final int MODE_BIG_1 = 2;


    public final static int X2DOWN2UP4 = 2;

    public static void init(String externalStorage) {
        nativeInit(externalStorage);
    }

    /**
     * Short overload that fills otherRate with 0 and useBase64 with true.
     */
    public static void faceEnhance(Bitmap strengthBitmap, Bitmap maskBitmap, Bitmap result, byte[] otherRate1Data, byte[] otherRate2Data, String modelBinFile, int mode) {
        faceEnhance(strengthBitmap, maskBitmap, result, otherRate1Data, otherRate2Data, modelBinFile, mode, 0, true);
    }

    public static void faceEnhance(Bitmap strengthBitmap, Bitmap maskBitmap, Bitmap result, byte[] otherRate1Data, byte[] otherRate2Data, String modelBinFile, int mode, int otherRate, boolean useBase64) {
        try {
            // catch (Exception) also catches unchecked exceptions raised from the native call, but
            // Errors such as UnsatisfiedLinkError still propagate.
            nativeFaceEnhance(strengthBitmap, maskBitmap, result, otherRate1Data, otherRate2Data, modelBinFile, mode, otherRate, useBase64);
        } catch (Exception e) {
            Log.e(TAG, "#### faceEnhance error: " + e.getMessage());
        }
    }

    public static void normalEnhance(Bitmap strengthBitmap, Bitmap maskBitmap, int mode) {
        try {
            nativeNormalEnhance(strengthBitmap, maskBitmap, mode);
        } catch (Exception e) {
            Log.e(TAG, "#### normalEnhance error: " + e.getMessage());
        }
    }

    public static void selfieDenoise(Bitmap strengthBitmap, Bitmap maskBitmap) {
        try {
            nativeSelfieDenoise(strengthBitmap, maskBitmap);
        } catch (Exception e) {
            Log.e(TAG, "#### selfieDenoise error: " + e.getMessage());
        }
    }

    /**
     * The only enhance wrapper that reports an outcome: it returns the native boolean unchanged,
     * and a caught Exception becomes false after logging.
     */
    public static boolean selfieEnhance(Bitmap strengthBitmap, Bitmap maskBitmap, Bitmap result, byte[] otherRate1Data, byte[] otherRate2Data, String modelBinFile, int mode, int otherRate, boolean useBase64) {
        try {
            return nativeSelfieEnhance(strengthBitmap, maskBitmap, result, otherRate1Data, otherRate2Data, modelBinFile, mode, otherRate, useBase64);
        } catch (Exception e) {
            Log.e(TAG, "#### faceEnhance error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Uses the same defaults as the short faceEnhance overload, otherRate 0 and useBase64 true,
     * but passes no result bitmap.
     */
    public static void totalEnhance(Bitmap strengthBitmap, Bitmap maskBitmap, byte[] otherRate1Data, byte[] otherRate2Data, String modelBinFile, int mode) {
        totalEnhance(strengthBitmap, maskBitmap, otherRate1Data, otherRate2Data, modelBinFile, mode, 0, true);
    }


    public static void totalEnhance(Bitmap strengthBitmap, Bitmap maskBitmap, byte[] otherRate1Data, byte[] otherRate2Data, String modelBinFile, int mode, int otherRate, boolean useBase64) {
        try {
            nativeTotalEnhance(strengthBitmap, maskBitmap, otherRate1Data, otherRate2Data, modelBinFile, mode, otherRate, useBase64);
        } catch (Exception e) {
            Log.e(TAG, "#### totalEnhance error: " + e.getMessage());
        }
    }


    public static void destroyMNN() {
        nativeDestroyMNN();
    }


    /**
     * Returns whatever array the native call builds; with no try block, an exception reaches the
     * caller.
     */
    public static CropResult[] genServerCropResult(Bitmap bitmap) {
        return nativeGenServerImage(bitmap);
    }

    public static int[] getFaceCount(Bitmap bitmap) {
        return nativeGetFaceCount(bitmap);
    }

    /**
     * Unlike faceEnhance, this has no try block, so a native exception reaches the caller.
     */
    public static void swapFace(Bitmap strengthBitmap, Bitmap maskBitmap, Bitmap result, byte[] otherRate1Data, byte[] otherRate2Data, String modelBinFile) {
        nativeSwapFace(strengthBitmap, maskBitmap, result, otherRate1Data, otherRate2Data, modelBinFile);
    }

    public static void seamlessClone(int type, Bitmap strengthBitmap, Bitmap maskBitmap, Bitmap result, int otherRate1, int otherRate2) {
        try {
            // The last native argument is fixed at 1, so callers of this wrapper cannot choose it.
            nativeSeamlessClone(type, strengthBitmap, maskBitmap, result, otherRate1, otherRate2, 1);
        } catch (Exception e) {
            Log.e(TAG, "#### seamlessClone error: " + e.getMessage());
        }
    }

    public static void seamlessClone2(Bitmap strengthBitmap, Bitmap maskBitmap, Bitmap result, int otherRate1, int otherRate2, byte[] otherRate3, byte[] otherRate4, String modelBinFile) {
        try {
            nativeSeamlessClone2(strengthBitmap, maskBitmap, result, otherRate1, otherRate2, otherRate3, otherRate4, modelBinFile);
        } catch (Exception e) {
            Log.e(TAG, "#### seamlessClone2 error: " + e.getMessage());
        }
    }

    /**
     * Public native method with no Java wrapper and no exception handling.
     */
    public static native void addLabel(Bitmap bitmap, String label);
    /**
     * Hands the model bytes and gpuType straight to native code; destroyWaifu2xMnn is the matching
     * release call.
     */
    public static void initWaifu2xMnn(byte[] mnnByteData, int gpuType) {
        nativeInitWaifu2xMnn(mnnByteData, gpuType);
    }

    public static void destroyWaifu2xMnn() {
        nativeDestroyWaifu2xMnn();
    }

    /**
     * Same pattern as initWaifu2xMnn, with no gpuType; destroyFaceSRMnn is the matching release
     * call.
     */
    public static void initFaceSRMnn(byte[] mnnByteData) {
        nativeInitFaceSRMnn(mnnByteData);
    }

    public static void destroyFaceSRMnn() {
        nativeDestroyFaceSRMnn();
    }

    private native static void nativeInit(String externalStorage);


    /**
     * Public, so other classes call these native methods directly, with no logging or exception
     * handling.
     */
    public native static void nativeSendServerCropCancel();

    public native static void nativeSendCancel();

    private native static void nativeFaceEnhance(Bitmap strengthBitmap, Bitmap maskBitmap, Bitmap result, byte[] otherRate1Data, byte[] otherRate2Data, String modelBinFile, int mode, int otherRate, boolean useBase64);

    private native static void nativeNormalEnhance(Bitmap strengthBitmap, Bitmap maskBitmap, int mode);


    private native static void nativeSelfieDenoise(Bitmap strengthBitmap, Bitmap maskBitmap);

    private native static boolean nativeSelfieEnhance(Bitmap strengthBitmap, Bitmap maskBitmap, Bitmap result, byte[] otherRate1Data, byte[] otherRate2Data, String modelBinFile, int mode, int otherRate, boolean useBase64);

    private native static void nativeTotalEnhance(Bitmap strengthBitmap, Bitmap maskBitmap, byte[] otherRate1Data, byte[] otherRate2Data, String modelBinFile, int mode, int otherRate, boolean useBase64);

    private native static void nativeDestroyMNN();

    /**
     * Public native method that takes a float array and is called directly.
     */
    public native static void nativeGetContours2(Bitmap maskBitmap, int mode, int otherRate, int overlappingArea, float[] otherRate1Data);

    private native static CropResult[] nativeGenServerImage(Bitmap bitmap);

    private native static int[] nativeGetFaceCount(Bitmap bitmap);

    private native static void nativeSwapFace(Bitmap strengthBitmap, Bitmap maskBitmap, Bitmap result, byte[] otherRate1Data, byte[] otherRate2Data, String modelBinFile);

    private native static void nativeSeamlessClone(int type, Bitmap strengthBitmap, Bitmap maskBitmap, Bitmap result, int otherRate, int overlappingArea, int type2);

    private native static void nativeSeamlessClone2(Bitmap strengthBitmap, Bitmap maskBitmap, Bitmap result, int otherRate1, int otherRate2, byte[] otherRate3, byte[] otherRate4, String modelBinFile);

    private native static void nativeInitWaifu2xMnn(byte[] mnnByteData, int gpuType);

    private native static void nativeDestroyWaifu2xMnn();

    private native static void nativeInitFaceSRMnn( byte[] mnnByteData);

    private native static void nativeDestroyFaceSRMnn();
}
