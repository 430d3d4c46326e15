/*
 * Renders a GL texture offscreen at the sizes that face and landmark models expect, reads the
 * pixels back, converts them to float tensors or packed RGB bytes, runs native inference and maps
 * the coordinates back to the full view. The processor owns one framebuffer and one filter chain,
 * created in the constructor and freed by release, after which it cannot be used. offsetX and
 * offsetY are shared between computeOffsets, the 337 x 337 renders and detectLandmarks' mapping;
 * outWidth and outHeight are shared between computeOutputSize, renderScaled and toRgbBytes.
 * Cropped calls change this state temporarily, so the order of calls within each method matters.
 */
package face2;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Size;

import com.applovin.exoplayer2.b.a0_2;
import com.prilaren.jni.segment.SegmentHelper;
import com.prilaren.prettyo.detect.video.DetectDataUtils;
import com.prilaren.utils.ReminiJniUtil;

import app.asset.Framebuffer;
import app.gl.filter.TexturePassthroughFilter;
import app.pixel.PixelFormat;
import app.util2.AssetLoader;
import app.util2.BitmapUtils;
import app.util2.SegmentModelHelper;
import app.vision.FaceUtils;

import pipeline.FaceFilterChain;

import gles.GlMatrices;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class FacePhotoProcessor {
    public Framebuffer frameRenderer;
    /**
     * viewWidth and viewHeight hold the full source size and stay fixed. outWidth and outHeight
     * are recomputed per call and size both the scaled render and the RGB byte array.
     */
    public int viewWidth, viewHeight, outWidth, outHeight;
    public FaceFilterChain segmentationModel;
    /**
     * The letterbox margins, as fractions of the 337 square. renderBuffer passes them to the
     * filter chain, and detectLandmarks subtracts them when mapping results back.
     */
    public float offsetX, offsetY;

    public FacePhotoProcessor(int width, int height) {
        viewWidth = width;
        viewHeight = height;

        computeOutputSize(width, height);
        computeOffsets(width, height);

        if (frameRenderer == null) {
            frameRenderer = new Framebuffer();
        }
        if (segmentationModel == null) {
            segmentationModel = new FaceFilterChain();
        }
    }

    // letterbox offsets of the image inside the square 337 x 337 model input
    public void computeOffsets(int width, int height) {
        // Both offsets are reset first so that only the axis with the shorter side gets a margin;
        // a square input leaves both at zero.
        offsetX = 0.f;
        offsetY = 0.f;

        float outSize = 337;
        float baseSize = width > height ? width : height;
        float scale = baseSize / outSize;
        // For a 674 x 337 input: scale is 2, the image fills 337 x 168.5, and offsetY = 337 / 2 /
        // 337 / 2 = 0.25, a quarter of the square above and a quarter below.
        if (width > height) {
            offsetY = (width - height) / scale / outSize / 2f;
        } else {
            offsetX = (height - width) / scale / outSize / 2f;
        }
    }

    public void computeOutputSize(int width, int height) {
        // The size chosen here later sizes both renderScaled's framebuffer and toRgbBytes' array,
        // so it must be set before either of them runs.
        Size size = DetectDataUtils.computeScaledSize(
                width, height, 0);
        outWidth = size.getWidth();
        outHeight = size.getHeight();
    }

    /**
     * Frees and nulls the filter chain and the framebuffer. Any render call after this
     * dereferences a null field and throws, so each processor can be used only until it is
     * released.
     */
    public void release() {
        if (segmentationModel != null) {
            segmentationModel.release();
            segmentationModel = null;
        }
        if (frameRenderer != null) {
            frameRenderer.release();
            frameRenderer = null;
        }
    }

    public float[] detectLandmarks(int textureId, Rect cropRect) {
        try {
            ByteBuffer pixelBuffer;
            // Without a crop, the whole texture is letterboxed into 337 x 337. With a crop,
            // renderCropped cuts the crop out first and overwrites the offsets to fit the crop.
            if (cropRect == null) {
                pixelBuffer = renderBuffer(textureId);
            } else {
                pixelBuffer = renderCropped(textureId, cropRect);
            }
            FloatBuffer floatBuffer = toFloatBuffer(pixelBuffer);
            float[] result = null;
            try {
                // The worker gets a one-slot holder; joining before reading outReceive[0] ensures
                // its write is complete and visible on this thread.
                float[][] outReceive = new float[1][1];
                Thread infer_thread = new Thread(new a0_2(this, floatBuffer, outReceive, 11));
                infer_thread.start();
                infer_thread.join();
                result = outReceive[0];
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If inference threw, result is still null and this line throws; the outer catch turns
            // that into a null return.
            float[] data = new float[result.length];
            data[0] = result[0];

            if (cropRect == null) {
                // result[0] is the detection count, and each detection has 17 points. Odd indices
                // carry the horizontal value (offsetX, viewWidth) and even indices the vertical
                // one. Example with offsetX 0.25: 168.5 gives (0.5 - 0.25) / 0.5 = 0.5, the
                // centre.
                for (int i = 1; i <= result[0] * 17; i++) {
                    data[i * 2] = (float) ((result[i * 2] / 337f - offsetY) / (1.0 - 2 * offsetY));
                    data[i * 2 - 1] = (float) ((result[i * 2 - 1] / 337f - offsetX) / (1.0 - 2 * offsetX));
                }
            } else {
                // Undo the letterbox in model pixels, scale by the crop's longer side over 337,
                // add the crop origin, then normalise by the full view size.
                float base = cropRect.width() > cropRect.height() ? cropRect.width() : cropRect.height();
                float scale = base / 337f;
                for (int i = 1; i <= result[0] * 17; i++) {
                    data[i * 2] = (cropRect.top + (result[i * 2] - offsetY * 337f) * scale) / viewHeight;
                    data[i * 2 - 1] = (cropRect.left + (result[i * 2 - 1] - offsetX * 337f) * scale) / viewWidth;
                }
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // renderCropped left offsets sized for the crop; recomputing them from the view size
            // restores the state that later full-frame calls depend on.
            if (cropRect != null) {
                computeOffsets(viewWidth, viewHeight);
            }
        }
        return null;
    }

    public float[] detectPoints(int textureId, Rect cropRect) {
        ByteBuffer pixelBuffer;
        if (cropRect == null) {
            // A previous cropped call leaves outWidth and outHeight at the crop's size, so they
            // are reset from the view before rendering.
            computeOutputSize(viewWidth, viewHeight);
            pixelBuffer = renderScaled(textureId);
        } else {
            // The whole texture is drawn at view size with flipped vertices. The crop is read back
            // as a bitmap and uploaded as its own texture, which is scaled like a full frame and
            // then deleted.
            segmentationModel.setFlipOffset(false, offsetX, offsetY);
            frameRenderer.ensureSize(viewWidth, viewHeight);
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            float[] triangleVertices = GlMatrices.FLIPPED_MATRIX;
            float[] textureVertices = GlMatrices.TEXTURE_MATRIX;
            segmentationModel.draw(textureId, triangleVertices, textureVertices);
            Bitmap croppedBitmap = GlMatrices.readBitmap(
                    cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
            frameRenderer.restoreFramebuffer();
            int newTextId = GlMatrices.loadTexture(croppedBitmap);
            BitmapUtils.recycleBitmap(croppedBitmap);

            computeOutputSize(cropRect.width(), cropRect.height());
            pixelBuffer = renderScaled(newTextId);
            GLES20.glDeleteTextures(1, new int[]{newTextId}, 0);
        }

        byte[] rgbBytes = toRgbBytes(pixelBuffer);
        float[] result;
        // Locking on FaceUtils.class serialises detection across all processor instances.
        synchronized (FaceUtils.class) {
            result = FaceUtils.detectFacesInBytes(rgbBytes, outWidth, outHeight);
        }
        float[] opData;
        if (cropRect == null) {
            opData = DetectDataUtils.normalizeCoords(result, outWidth, outHeight);
        } else {
            opData = new float[result.length];
            opData[0] = result[0];
            // Crop pixels map back with scale cropWidth / outWidth plus the crop origin. The
            // even-index value uses top and viewHeight and then maps 0 to 1 and 1 to -1. The
            // odd-index value uses left and viewWidth and maps 0 to -1 and 1 to 1. Example:
            // viewHeight 1000, top 250, scale 1 and value 250 give 0.5, which becomes 0.
            float base = cropRect.width();
            float scale = base / outWidth;
            for (int i = 1; i <= result.length / 2; i++) {
                float x = result[2 * i] * scale + cropRect.top;
                x /= viewHeight;
                opData[i * 2] = -2f * (x - 0.5f);
                float y = result[2 * i - 1] * scale + cropRect.left;
                y /= viewWidth;
                opData[i * 2 - 1] = 2f * (y - 0.5f);
            }
        }

        opData = DetectDataUtils.sortFrames(opData);

        return opData;
    }

    public void drawContours(int textureId, Bitmap dstBitmap, int[] screenSizeBB, float[] outRect) {
        // This uses the current outWidth and outHeight, so computeOutputSize must already match
        // the wanted size. The mask is written into dstBitmap before contours are extracted from
        // it into outRect.
        ByteBuffer pixelBuffer = renderScaled(textureId);
        byte[] rgbBytes = toRgbBytes(pixelBuffer);
        SegmentModelHelper.applySegmentMask(rgbBytes, outWidth, outHeight, dstBitmap, screenSizeBB);
        int outW = dstBitmap.getWidth();
        int outH = dstBitmap.getHeight();
        // The models load once, on the first call, before the contour step.
        if (!SegmentModelHelper.modelsLoaded) {
            SegmentModelHelper.loadModels();
        }
        ReminiJniUtil.nativeGetContours2(
                dstBitmap, outW, outH,
                PixelFormat.PIXEL_RGBA.getId(),
                outRect
        );
    }

    // rendering helper functions
    public ByteBuffer renderScaled(int textureId) {
        // Draws unflipped with the current offsets into an outWidth x outHeight target, and reads
        // the pixels back before restoreFramebuffer.
        segmentationModel.setFlipOffset(false, offsetX, offsetY);
        frameRenderer.ensureSize(outWidth, outHeight);
        GLES20.glViewport(0, 0, outWidth, outHeight);
        float[] triangleVertices = GlMatrices.IDENTITY;
        float[] textureVertices = GlMatrices.IDENTITY;
        segmentationModel.draw(textureId, triangleVertices, textureVertices);
        ByteBuffer output = GlMatrices.readBuffer(outWidth, outHeight);
        frameRenderer.restoreFramebuffer();

        return output;
    }

    public Bitmap segmentBitmap(int textureId, RectF dstRect) {
        // dstRect is in fractions of the view, and abs accepts reversed edges. For example, a 1000
        // x 800 view with a 0.5 x 0.25 rect asks for a 500 x 200 output size.
        int outW = (int) (viewWidth * Math.abs(dstRect.width()));
        int outH = (int) (viewHeight * Math.abs(dstRect.height()));
        computeOutputSize(outW, outH);

        frameRenderer.ensureSize(outWidth, outHeight);
        GLES20.glViewport(0, 0, outWidth, outHeight);
        TexturePassthroughFilter copyFilter = new TexturePassthroughFilter();

        // Texture y is flipped with 1 - top and 1 - bottom to match GL's bottom-left texture
        // origin.
        copyFilter.setTextureCoords(new float[]{
                dstRect.left, 1 - dstRect.top,
                dstRect.right, 1 - dstRect.bottom,
        });
        copyFilter.draw(textureId);
        Bitmap ret = GlMatrices.readBitmap(0, 0, outWidth, outHeight);
        frameRenderer.restoreFramebuffer();
        // The result is always a new 640 x 640 bitmap; if the readback is not valid, that bitmap
        // is returned without segmentation applied.
        Bitmap outBitmap = Bitmap.createBitmap(
                640, 640, Bitmap.Config.ARGB_8888);
        if (BitmapUtils.isBitmapValid(ret)) {
            // The native model is created once, and its handle is kept in SegmentModelHelper for
            // later calls.
            if (!SegmentModelHelper.segmentationEnabled) {
                SegmentModelHelper.pendingHandle = SegmentHelper.nativeCreateSegModel(201,
                        AssetLoader.instance.loadBytes("segment/e4344118c49d2081.dat"));
                SegmentModelHelper.segmentationEnabled = true;
            }
            int[] outFrame = new int[0];
            SegmentHelper.nativeApplySegModel2(SegmentModelHelper.pendingHandle,
                    ret, ret.getWidth(), ret.getHeight(),
                    PixelFormat.PIXEL_RGBA.getId(),
                    outBitmap, outBitmap.getWidth(), outBitmap.getHeight(),
                    outFrame, false);
        }
        BitmapUtils.recycleBitmap(ret);
        return outBitmap;
    }

    public ByteBuffer renderBuffer(int textureId) {
        // Renders into the fixed 337 x 337 model input, flipped and with the current letterbox
        // offsets, so computeOffsets must already match the texture's aspect ratio.
        segmentationModel.setFlipOffset(true, offsetX, offsetY);
        frameRenderer.ensureSize(337, 337);
        GLES20.glViewport(0, 0, 337, 337);
        float[] triangleVertices = GlMatrices.IDENTITY;
        float[] textureVertices = GlMatrices.IDENTITY;
        segmentationModel.draw(textureId, triangleVertices, textureVertices);
        ByteBuffer pixelBuffer = GlMatrices.readBuffer(337, 337);
        frameRenderer.restoreFramebuffer();
        return pixelBuffer;
    }

    public ByteBuffer renderCropped(int textureId, Rect cropRect) {
        // Offsets are zero here so the crop is read from the undistorted full-size frame; offsets
        // for the crop's own aspect are set just before the letterboxed render.
        segmentationModel.setFlipOffset(true, 0f, 0f);
        frameRenderer.ensureSize(viewWidth, viewHeight);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        float[] triangleVertices = GlMatrices.IDENTITY;
        float[] textureVertices = GlMatrices.IDENTITY;
        segmentationModel.draw(textureId, triangleVertices, textureVertices);
        Bitmap croppedBitmap = GlMatrices.readBitmap(
                cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        frameRenderer.restoreFramebuffer();

        int newTextId = GlMatrices.loadTexture(croppedBitmap);
        BitmapUtils.recycleBitmap(croppedBitmap);
        // This overwrites the view-based offsets; detectLandmarks restores them in its finally
        // block.
        computeOffsets(cropRect.width(), cropRect.height());
        ByteBuffer pixelBuffer = renderBuffer(newTextId);
        GLES20.glDeleteTextures(1, new int[]{newTextId}, 0);
        return pixelBuffer;
    }


    // tensor helper functions
    public FloatBuffer toFloatBuffer(ByteBuffer byteBuffer) {
        // Produces interleaved RGB floats normalised as (v - 125) / 125; for example 0 gives -1.0,
        // 125 gives 0 and 255 gives 1.04. The 4-byte stride skips alpha.
        float[] floatArray = new float[337 * 337 * 3];
        int index = 0;
        int mean = 125;
        int std = 125;
        byteBuffer.position(0);
        // array() requires an array-backed buffer, and pixels past the first 337 x 337 are
        // ignored.
        int capacity = byteBuffer.array().length / 4;
        for (int i = 0; i < capacity; i++) {
            if (i < 337 * 337) {
                int srcIndex = i * 4;
                int r = (int) byteBuffer.get(srcIndex) & 0xFF;
                short maskR = (short) r;
                int g = (int) byteBuffer.get(srcIndex + 1) & 0xFF;
                short maskG = (short) g;
                int b = (int) byteBuffer.get(srcIndex + 2) & 0xFF;
                short maskB = (short) b;
                floatArray[index++] = (float) (maskR - mean) / std;
                floatArray[index++] = (float) (maskG - mean) / std;
                floatArray[index++] = (float) (maskB - mean) / std;
            }
        }
        // The buffer is direct, in native byte order and rewound to 0, so a consumer reads from
        // the start.
        ByteBuffer buffer = ByteBuffer.allocateDirect(337 * 337 * 3 * 4).order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = buffer.asFloatBuffer();
        floatBuffer.position(0);
        floatBuffer.put(floatArray);
        floatBuffer.rewind();
        return floatBuffer;
    }

    public byte[] toRgbBytes(ByteBuffer byteBuffer) {
        int index = 0;
        byteBuffer.position(0);
        // The array length follows outWidth and outHeight, so the buffer must come from a render
        // at that same size.
        byte[] rgbArray = new byte[outWidth * outHeight * 3];
        int capacity = byteBuffer.array().length / 4;
        // only loop until filling rgb array
        for (int i = 0; i < capacity; i++) {
            if (i < outWidth * outHeight) {
                int srcIndex = i * 4;
                int r = (int) byteBuffer.get(srcIndex) & 0xFF;
                short maskR = (short) r;
                int g = (int) byteBuffer.get(srcIndex + 1) & 0xFF;
                short maskG = (short) g;
                int b = (int) byteBuffer.get(srcIndex + 2) & 0xFF;
                short maskB = (short) b;
                rgbArray[index++] = (byte) (maskR & 0xFF);
                rgbArray[index++] = (byte) (maskG & 0xFF);
                rgbArray[index++] = (byte) (maskB & 0xFF);
            }
        }
        return rgbArray;
    }
}
