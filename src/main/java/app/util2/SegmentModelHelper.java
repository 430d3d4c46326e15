/*
 * Loads two native segmentation models from assets once and runs them on bitmaps or raw pixel
 * buffers through SegmentHelper. Model bytes come from AssetLoader.instance, so its context and
 * encrypted flag must be set before the first load. Each apply method checks the output bitmap,
 * loads the models on first use, and passes the stored handle to a native call that writes into
 * the output bitmap.
 */
package app.util2;

import android.graphics.Bitmap;

import app.pixel.PixelFormat;

import com.prilaren.jni.segment.SegmentHelper;

public final class SegmentModelHelper {
    // 模型只加载一次，句柄在后续调用中复用
    public static long segmentModelHandle = 0;
    public static long skinModelHandle = 0;
    public static boolean modelsLoaded = false;

    public static long pendingHandle;

    // 加载分割模型和皮肤模型
    public static void loadModels() {
        AssetLoader loader = AssetLoader.instance;

        segmentModelHandle = SegmentHelper.nativeCreateSegModel(201,loader.loadBytes("segment/f29ceb673b324607.dat"));
        skinModelHandle = SegmentHelper.nativeCreateSegModel2(202,loader.loadBytes("skin/6afcc12aa499a0f7.dat"),224);
        // The flag is set only after both native creations return, so the apply methods keep using
        // the stored handles afterwards.
        modelsLoaded = true;
    }


    /**
     * Runs the segment model on an RGBA bitmap, writing into outBmp; an invalid or recycled outBmp
     * makes it return without doing anything. The input bitmap itself is not checked.
     */
    public static void applySegmentation(Bitmap inputBmp, Bitmap outBmp) {
        if (!BitmapUtils.isBitmapValid(outBmp)) {
            return;
        }

        if (!modelsLoaded) {
            loadModels();
        }
        SegmentHelper.nativeApplySegModel2(segmentModelHandle, inputBmp, inputBmp.getWidth(), inputBmp.getHeight(),
                PixelFormat.PIXEL_RGBA.getId(), outBmp, outBmp.getWidth(), outBmp.getHeight(), new int[]{}, true);
    }

    public static boolean segmentationEnabled;

    /**
     * Same flow for a raw byte buffer tagged RGB, with the caller's angleInfo passed through and
     * the final flag false instead of true.
     */
    public static void applySegmentMask(byte[] data, int width, int height, Bitmap outBmp, int[] angleInfo) {
        if (!BitmapUtils.isBitmapValid(outBmp)) {
            return;
        }

        if (!modelsLoaded) {
            loadModels();
        }
        SegmentHelper.nativeApplySegModel(segmentModelHandle, data, width, height,
                PixelFormat.PIXEL_RGB.getId(), outBmp, outBmp.getWidth(), outBmp.getHeight(), angleInfo, false);
    }
}
