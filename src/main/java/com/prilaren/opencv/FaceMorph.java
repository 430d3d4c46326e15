/*
 * Loads the cvJni native library when the class is first initialised and exposes its image
 * operations as static native methods: bitmap merges against a reference face, spot removal with a
 * mask, and two routines working on point arrays. Callback is a success-or-failure listener for
 * results.
 */
package com.prilaren.opencv;

import android.graphics.Bitmap;

/**
 * 改图
 */
public class FaceMorph {
    static {
        // If the library cannot be loaded, class initialisation fails and no method here can be
        // called.
        System.loadLibrary("cvJni");
    }

    /**
     * 两张人脸融合
     *
     * @param src 要变形的人脸
     * @param ref 参考脸
     * @return 变形后的人脸
     */
    public static native Bitmap finetune1(Bitmap src, Bitmap ref);

    public static native Bitmap finetune2(Bitmap src, Bitmap ref);

    public static native Bitmap thanapa(Bitmap src, Bitmap ref);

    /**
     * 祛斑
     *
     * @param in   原图
     * @param mask 蒙版
     */
    public static native Bitmap spot(Bitmap in, Bitmap ref, Bitmap mask);

    public static native Bitmap spot2(Bitmap in, Bitmap ref, Bitmap mask);

    public static native float[] getTriangleList(int width, int height, int[] point);

    public static native void getMorphMat(long srcDst, long midDst1, long midDst2, int[] point, int[] indices);

    public static native Bitmap finetune3(Bitmap src, Bitmap ref, int collatedState1, int collatedState2);

    /**
     * Private so the class is used only through its static methods.
     */
    private FaceMorph() {
    }

    public interface Callback {
        void onSuccess(Bitmap result);

        void onFailure();
    }
}
