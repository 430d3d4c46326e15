/*
 * Declares the JNI entry points of a native segmentation library: an init taking two byte arrays
 * and a model int, one processing method per mode that takes an input Bitmap and a separate output
 * Bitmap with their sizes, and a dispose by id. No library is loaded in this class, so the native
 * code has to be loaded elsewhere before any call.
 */
package com.prilaren.jni.segment;

import android.graphics.Bitmap;

public class SegmentHumanHelper {
    /**
     * Mode values run 1 to 5, matching the five jniProcess variants.
     */
    public static final int MODE_COMMON = 0x1;
    public static final int MODE_HUMAN = 0x2;
    public static final int MODE_SKY = 0x3;
    public static final int MODE_WATER = 0x4;
    public static final int MODE_SKY_LITE = 0x5;
    /**
     * -1 is kept apart from the ids passed to jniDispose.
     */
    public static final int DISPOSE_ALL = -1;

    public static native boolean jniInit(byte[] param, byte[] bin, int model);

    public static native void jniProcessHuman(Bitmap input, int inW, int inH, Bitmap label, int labelW, int labelH, int id);

    public static native void jniProcessCommon(Bitmap input, int inW, int inH, Bitmap label, int labelW, int labelH);

    public static native void jniProcessSky(Bitmap input, int inW, int inH, Bitmap skyMask, int labelW, int labelH, int processSize, int smoothIterations, int[] transparents);

    public static native void jniProcessWater(Bitmap input, int inW, int inH, Bitmap waterMask, int labelW, int labelH, int processSize, int smoothIterations, int[] transparents);

    public static native void jniProcessSkyLite(Bitmap input, int inW, int inH, Bitmap skyMask, int labelW, int labelH, int processSize, int smoothIterations, int[] transparents);

    public static native void jniDispose(int id);
}
