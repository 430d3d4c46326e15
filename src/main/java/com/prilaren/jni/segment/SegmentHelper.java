package com.prilaren.jni.segment;

import android.graphics.Bitmap;

/**
 * Native segmentation models. A model is created from its type and bytes and is addressed by the
 * returned handle until nativeDestroySegModel. The apply calls write the mask into outBmp; format
 * is a PixelFormat id of the input.
 */
public class SegmentHelper {

    public static native long nativeCreateSegModel(int type, byte[] model);

    /** As nativeCreateSegModel, for a model that runs at inputSize x inputSize. */
    public static native long nativeCreateSegModel2(int type, byte[] model, int inputSize);

    public static native void nativeApplySegModel(long handle, byte[] data, int width, int height, int format,
                                                  Bitmap outBmp, int outWidth, int outHeight, int[] angleInfo, boolean smooth);

    public static native void nativeApplySegModel2(long handle, Bitmap input, int width, int height, int format,
                                                   Bitmap outBmp, int outWidth, int outHeight, int[] angleInfo, boolean smooth);

    public static native void nativeDestroySegModel(long handle);
}
