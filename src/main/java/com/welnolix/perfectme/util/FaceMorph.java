/*
 * Morphs one bitmap toward another through native OpenCV code, and separately decodes source
 * images at a bounded size. The single shared instance holds two point arrays, face1 and face2,
 * which must both hold 144 ints before getMorphBitmap is called. That call hands applyMorph to
 * ThreadUtil.runInBackground, which converts both bitmaps to Mats, lets getMorphMat fill a result
 * Mat, and reports through MorphCallback. getDstBitmap tries an asset first, then falls back to
 * decoding a file path with a sample size and a rotation from AssetPathUtil.readDegree.
 */
package com.welnolix.perfectme.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.WindowManager;

import app.util3.ThreadUtil;

import com.velnoza.enhancefox.BaseApplication;
import com.prilaren.utils.EncryptShaderUtil;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class FaceMorph {
    private static final FaceMorph ourInstance = new FaceMorph();

    public static FaceMorph getInstance() {
        return ourInstance;
    }

    private FaceMorph() {
    }

    /**
     * Public and shared by every caller of the single instance, so a morph reads whatever values
     * are set when its background task runs, not when it was queued.
     */
    public int[] face1;
    public int[] face2;

    private void applyMorph(MorphCallback morphCallback,Bitmap frontBitmap, Bitmap backBitmap) {
        // A missing array or a length other than 144 reports onFailure and converts nothing.
        if (face1 == null || face2 == null || face1.length != 144 || face2.length != 144) {
            if (morphCallback != null) {
                morphCallback.onFailure();
            }
            return;
        }
        Mat dstMat = new Mat();
        Mat frontMat = new Mat();
        Mat backMat = new Mat();
        // Passing false keeps the stored pixel values rather than un-premultiplying alpha.
        Utils.bitmapToMat(frontBitmap, frontMat, false);
        Utils.bitmapToMat(backBitmap, backMat, false);

        // Only the native addresses cross into native code, which reads the front and back Mats
        // and writes the result into dstMat. face1 and face2 are passed as the source and
        // destination points.
        FaceMorph.getMorphMat(frontMat.nativeObj, backMat.nativeObj, dstMat.nativeObj, face1, face2);
        // The output takes dstMat's size and is RGB_565, so any alpha is dropped.
        Bitmap outPutBitmap = Bitmap.createBitmap(dstMat.cols(), dstMat.rows(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(dstMat, outPutBitmap);

        // The Mats are freed before the callback, while the bitmap handed to onSuccess holds its
        // own pixel copy and stays usable.
        frontMat.release();
        dstMat.release();
        backMat.release();

        if (morphCallback != null) {
            morphCallback.onSuccess(outPutBitmap);
        }
    }


    public static native String sayHello();

    public static native void seamlessClone(Bitmap source, Bitmap target, long mask);

    public static native Bitmap seamlessClones(Bitmap source, Bitmap target, Mat mask);

    public static native Bitmap thanapa(Bitmap source, Bitmap target);

    public static native Bitmap finetune1(Bitmap frontBitmap, Bitmap backBitmap);

    public static native Bitmap finetune2(Bitmap frontBitmap, Bitmap backBitmap);

    public static native Bitmap finetune3(Bitmap frontBitmap, Bitmap deform, int width, int height);

    public static native Bitmap spot(Bitmap source, Bitmap target, Bitmap mask);

    public static native Bitmap spot2(Bitmap source, Bitmap target, Bitmap mask);

    public static native void getMorphMat(long src1, long src2, long dst, int[] src_2dpoint, int[] dst_2dpoint);

    public static native float[] getTriangleList(int w, int h, int[] pointArray);

    public void getMorphBitmap(final Bitmap frontBitmap, final Bitmap backBitmap, MorphCallback morphCallback) {
        // Returns at once, and the callback runs on whatever thread ThreadUtil uses, not
        // necessarily the caller's.
        ThreadUtil.runInBackground(() -> runMorphTask(this, morphCallback, frontBitmap, backBitmap));
    }

    /**
     * Runs the morph synchronously on the current thread. getMorphBitmap wraps it in a background
     * task.
     */
    public static void runMorphTask(FaceMorph morph, MorphCallback morphCallback,Bitmap bm1, Bitmap bm2) {
        morph.applyMorph(morphCallback, bm1, bm2);
    }

    public Bitmap getDstBitmap(String selectedImage, int reqWidth,int reqHeight) {
        // The asset lookup comes first and its result goes through scaleToMax with 960.0. Only a
        // null result falls through to decoding a file path.
        Bitmap middleBitmap = EncryptShaderUtil.instance.getImageFromAsset(selectedImage);
        middleBitmap = AssetPathUtil.scaleToMax(middleBitmap, 960.0);

        if (middleBitmap == null) {
            // Ordinary paths are sampled against the requested size, while names containing
            // morph/morph or equal to morph1.jpg use a fixed 750 limit below.
            if (!selectedImage.contains("morph/morph") && !selectedImage.equals("morph1.jpg")){


                //最佳缩放值
                int inSampleSizeTmp = 1;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(selectedImage, opts);

                int degree = AssetPathUtil.readDegree(selectedImage);
                int oHeight = opts.outHeight;
                int oWidth = opts.outWidth;

                WindowManager wm = (WindowManager) BaseApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
                int maxSize = Math.max(oWidth, oHeight);

                int inSampleSizeHeight = (int) Math.ceil((float) oHeight / reqHeight);
                int inSampleSizeWidth = (int) Math.ceil((float) oWidth / reqWidth);

                // Picks the larger of the two ratios so both sides fit. For example, 4000x3000
                // with 1080x1920 requested gives a width ratio of 4 and a height ratio of 2, so
                // the sample size is 4. If the smaller ratio is below 1, the size stays 1.
                if (inSampleSizeWidth < inSampleSizeHeight && inSampleSizeWidth >= 1) {
                    inSampleSizeTmp = inSampleSizeHeight;
                } else if (inSampleSizeWidth >= inSampleSizeHeight && inSampleSizeHeight >= 1) {
                    inSampleSizeTmp = inSampleSizeWidth;
                }
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = inSampleSizeTmp;

                // A failed decode returns null to the caller.
                middleBitmap = BitmapFactory.decodeFile(selectedImage, opts);
                if (middleBitmap == null) {
                    return null;
                }

                if (degree != 0) {
                    // 旋转图片
                    Bitmap rotateBitmap = AssetPathUtil.rotateBitmap(degree, middleBitmap);
                    // Recycles the unrotated bitmap only when rotateBitmap returned a new one, so
                    // the bitmap returned is never one recycled here.
                    if (middleBitmap != rotateBitmap && !middleBitmap.isRecycled()) {
                        middleBitmap.recycle();
                        System.gc();
                    }
                    middleBitmap = rotateBitmap;
                }
            }else{

                //最佳缩放值
                int inSampleSizeTmp = 1;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(selectedImage, opts);

                int degree = AssetPathUtil.readDegree(selectedImage);
                int oHeight = opts.outHeight;
                int oWidth = opts.outWidth;

                WindowManager wm = (WindowManager) BaseApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
                int maxSize = Math.max(oWidth, oHeight);

                // Below 750 on the larger side, the image decodes at full size. Otherwise both
                // sides are divided by 750 and the larger ratio is taken, so 1600x900 gives ratios
                // 3 and 2 and a sample size of 3.
                if (maxSize >= 750){
                    int inSampleSizeHeight = (int) Math.ceil((float) oHeight / 750);
                    int inSampleSizeWidth = (int) Math.ceil((float) oWidth / 750);

                    if (inSampleSizeWidth < inSampleSizeHeight && inSampleSizeWidth >= 1) {
                        inSampleSizeTmp = inSampleSizeHeight;
                    } else if (inSampleSizeWidth >= inSampleSizeHeight && inSampleSizeHeight >= 1) {
                        inSampleSizeTmp = inSampleSizeWidth;
                    }
                }

                opts.inJustDecodeBounds = false;
                opts.inSampleSize = inSampleSizeTmp;
                middleBitmap = BitmapFactory.decodeFile(selectedImage, opts);
                if (middleBitmap == null) {
                    return null;
                }

                if (degree != 0) {
                    // 旋转图片
                    Bitmap rotateBitmap = AssetPathUtil.rotateBitmap(degree, middleBitmap);
                    if (middleBitmap != rotateBitmap && !middleBitmap.isRecycled()) {
                        middleBitmap.recycle();
                        System.gc();
                    }
                    middleBitmap = rotateBitmap;
                }
            }

        }

        return middleBitmap;
    }

    /**
     * onSuccess receives the morphed bitmap, and onFailure fires only when face1 or face2 is
     * unusable. Either one runs on the thread that ran applyMorph.
     */
    public interface MorphCallback{
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }
}
