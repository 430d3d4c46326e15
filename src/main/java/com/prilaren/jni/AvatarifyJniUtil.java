/*
 * Declares native entry points of the avatarify library, loaded when the class is first
 * initialised. Every method after nativeCreateApp takes the long handle it returns, and
 * nativeDestroyApp releases that handle; the order of the prepare, predict and retrieve calls is
 * not enforced on the Java side.
 */
package com.prilaren.jni;

import android.graphics.Bitmap;

public class AvatarifyJniUtil {
    static {
        System.loadLibrary("avatarify");
    }

    public static native long nativeCreateApp();

    public static native boolean nativePrepareModel(long handle, byte[] appearance, byte[] motion,
                                                    byte[] expression, byte[] adaptation, byte[] gazeCalib);

    public static native int nativePrepareVideoData(long handle, byte[] predicted, boolean isRGBA);

    public static native boolean nativePrepareSource(long handle,
                                                     Bitmap sourceBitmap, float[] landmarks,
                                                     byte[] appearance, byte[] motion,
                                                     byte[] expression);

    public static native boolean nativePredictAllFaces(long handle, int motionFrame);

    public static native boolean nativeRetrieveFull(long handle, Bitmap outBitmap);

    public static native boolean nativeDestroyApp(long handle);
}
