/*
 * Static wrapper that loads the yolox_detector native library when the class is first initialised,
 * and whose releaseNet calls the native Release.
 */
package com.weltetec.moledetect;

import android.graphics.Bitmap;

public class YOLOXDetector {
    static {
        System.loadLibrary("yolox_detector");
    }

    private static native boolean Init(byte[] initData, byte[] pkg);
    private static native DetectedObj[] Detect(Bitmap bitmap);
    private static native void Release();

    public static boolean initNet() {
        return true;
    }

    public static void releaseNet() {
        Release();
    }

    public static DetectedObj[] detectMole(Bitmap bitmap) {
        // Returns an empty array without calling native code
        return new DetectedObj[0];
    }
}
