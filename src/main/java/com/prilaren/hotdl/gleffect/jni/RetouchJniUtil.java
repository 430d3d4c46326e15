/*
 * Java bindings for the native glea4j library, which is loaded when the class is first
 * initialised. Each inpaint method takes the original bitmap, a mask and two temporary bitmaps and
 * hands them to one native fill routine, while init and dispose bracket native state set up from
 * the image dimensions. getAssetContents is the only method with a Java body and returns asset
 * bytes through EncryptShaderUtil.
 */
package com.prilaren.hotdl.gleffect.jni;

import android.graphics.Bitmap;

import com.prilaren.utils.EncryptShaderUtil;

public class RetouchJniUtil {
    /**
     * Default scale size passed by the four-bitmap inpaintPixmixScale overload.
     */
    public static final int ALEX_SCALE_SIZE = 1000000;

    static {
        // A missing or incompatible library makes class initialisation fail with
        // UnsatisfiedLinkError.
        System.loadLibrary("glea4j");
    }

    public static native void init(int imgWidth, int imgHeight);

    public static byte[] getAssetContents(String filename) {
        // A null filename returns null without reaching EncryptShaderUtil.
        if (filename == null) {
            return null;
        }

        return EncryptShaderUtil.instance.getBinFromAsset(filename);
    }

    public static void inpaintPixmixScale(Bitmap imgorg, Bitmap imgmask, Bitmap imgTempSrc, Bitmap imgTempDst) throws Exception {
        // Delegates to the native overload with ALEX_SCALE_SIZE as the scale size.
        inpaintPixmixScale(imgorg, imgmask, imgTempSrc, imgTempDst, ALEX_SCALE_SIZE);
    }

    public static native void smoothEdge(Bitmap srcBmp, Bitmap maskBmp, int smoothRadius, int pixmixRadius, int radius, int minimumSize);

    public static native void inpaintPixmixScale(Bitmap imgorg, Bitmap imgmask, Bitmap imgTempSrc, Bitmap imgTempDst, int scalesize) throws Exception;

    public static native void inpaintPixmix(Bitmap imgorg, Bitmap imgmask, Bitmap imgTempSrc, Bitmap imgTempDst) throws Exception;

    public static native void inpaintJFA(Bitmap imgorg, Bitmap imgmask, Bitmap imgTempSrc, Bitmap imgTempDst) throws Exception;

    public static native void inpaintShiftmap(Bitmap imgorg, Bitmap imgmask, Bitmap imgTempSrc, Bitmap imgTempDst) throws Exception;

    public static native void inpaintJFA2(Bitmap imgorg, Bitmap imgmask, Bitmap imgTempSrc, Bitmap imgTempDst) throws Exception;

    public static native void dispose();

    public static native void test(Bitmap imgorg, Bitmap imgmask, Bitmap imgTempDst);

}
