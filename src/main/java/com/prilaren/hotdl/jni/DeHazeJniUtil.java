/*
 * Wraps the native dehaze library around a long handle: createApp builds native state from model
 * bytes and parameters, dehaze processes a bitmap with that handle, and destroyApp releases it, so
 * a handle is only meaningful between those two calls.
 */
package com.prilaren.hotdl.jni;

import android.graphics.Bitmap;

public class DeHazeJniUtil {
    static {
        System.loadLibrary("dehaze");
    }

    public static long createApp(byte[] modelData, byte[] parameter) {
        return nativeCreateApp(modelData, parameter);
    }

    public static Bitmap dehaze(long handle, Bitmap bitmap) {
        return nativeDehaze(handle, bitmap);
    }

    public static void destroyApp(long handle) {
        nativeDestroyApp(handle);
    }

    private static native long nativeCreateApp(byte[] modelData, byte[] parameter);
    private static native Bitmap nativeDehaze(long handle, Bitmap in);
    private static native void nativeDestroyApp(long handle);

}
