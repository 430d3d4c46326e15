/*
 * Runs the VNN face detector on an image and packages the results as flat arrays. Both entry
 * points create the shared static vnnHelper with createModels(0) on first use. Both are static
 * synchronized, so calls through them never use the helper or its faceDetectionFrameData result at
 * the same time. detectFaces copies a Bitmap's pixels, strips them to three bytes per pixel and
 * returns integer face boxes. detectFaceRects takes bytes already in that form and, through
 * packFaceData, returns boxes plus 106 landmarks per face.
 */
package app.vision;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.BaseApplication;
import com.duowan.vnnlib.VNN;
import com.prilaren.prettyo.detect.vnn.VNNHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class VnnFaceDetector {

    /**
     * Output point j is read from source point landmarkOrder[j], e.g. output 38 comes from source
     * 42. The entries reach 103, so the source must hold at least 104 points.
     */
    public static final int[] landmarkOrder = {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
            20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
            30, 31, 32, 33, 34, 35, 36, 37, 42, 43,
            44, 45, 46, 51, 52, 53, 54, 58, 59, 60,
            61, 62, 66, 67, 69, 70, 71, 73, 74, 75,
            77, 78, 79, 81, 41, 40, 39, 38, 50, 49,
            48, 47, 68, 72, 102, 76, 80, 103, 55, 65,
            56, 64, 57, 63, 82, 83, 84, 85, 86, 87,
            88, 89, 90, 91, 92, 93, 94, 95, 96, 97,
            98, 99, 100, 101, 102, 103,
    };

    public static VNNHelper vnnHelper;

    /**
     * Resets the position, then copies bytes 0 to 2 of every 4-byte pixel, e.g. (10, 20, 30, 255)
     * becomes (10, 20, 30). The loop stops at width*height pixels or at the end of the backing
     * array, whichever comes first, and any remaining output bytes stay zero. The buffer must be
     * array-backed for array() to work.
     */
    public static byte[] rgbaToRgb(
            ByteBuffer data,
            int width,
            int height
    ) {
        ((Buffer) data).position(0);
        byte[] buffer2 = new byte[width * height * 3]; // rgb, alpha dropped
        int j = 0;
        for (int i = 0; i < data.array().length / 4 && i < width * height; i = i + 1) {
            byte rb = data.get(i * 4 + 0);
            byte gb = data.get(i * 4 + 1);
            byte bb = data.get(i * 4 + 2);
            short r = (short) (rb & 0xFF);
            short g = (short) (gb & 0xFF);
            short b = (short) (bb & 0xFF);
            buffer2[j++] = (byte) (r & 0xff);
            buffer2[j++] = (byte) (g & 0xff);
            buffer2[j++] = (byte) (b & 0xff);
        }
        return buffer2;
    }

    /**
     * Returns the face count followed by four ints per face: the detector's normalized box scaled
     * by the bitmap size and truncated, e.g. 0.25 with width 400 gives 100. A thrown Error yields
     * {0}, while exceptions propagate.
     */
    public synchronized static int[] detectFaces(Bitmap bitmap) {
        int[] output = null;
        if (vnnHelper == null) {
            vnnHelper = new VNNHelper(BaseApplication.appContext);
            vnnHelper.createModels(0);
        }

        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Sized for four bytes per pixel, the layout rgbaToRgb expects.
            ByteBuffer buffer = ByteBuffer.allocate(width * height * 4);
            bitmap.copyPixelsToBuffer(buffer);
            // Waits while a static synchronized FaceUtils method holds the class lock.
            synchronized (FaceUtils.class) {
            }
            byte[] buffer2 = rgbaToRgb(buffer, width, height);
            VNN.VNN_Image frameImage = new VNN.VNN_Image();
            frameImage.width = bitmap.getWidth();
            frameImage.height = bitmap.getHeight();
            frameImage.data = buffer2;
            frameImage.ori_fmt = 0L;
            frameImage.pix_fmt = 11;
            frameImage.mode_fmt = 1;
            vnnHelper.apply(0, frameImage, null);
            VNN.VNN_FaceFrameDataArr faceDetectionFrameData = vnnHelper.faceDetectionFrameData;
            int faceNum = faceDetectionFrameData.facesNum;
            int length = faceNum * 4 + 1;
            int[] detectedFaceRectData = new int[length];
            detectedFaceRectData[0] = faceNum;
            for (int i = 0; i < faceDetectionFrameData.facesNum; i = i + 1) {
                VNN.VNN_FaceFrameData lastFrameFaceData = faceDetectionFrameData.facesArr[i];
                int offset = i * 4 + 1;
                detectedFaceRectData[offset] = (int) (lastFrameFaceData.faceRect[0] * width);
                detectedFaceRectData[offset + 1] = (int) (lastFrameFaceData.faceRect[1] * height);
                detectedFaceRectData[offset + 2] = (int) (lastFrameFaceData.faceRect[2] * width);
                detectedFaceRectData[offset + 3] = (int) (lastFrameFaceData.faceRect[3] * height);
            }
            output = detectedFaceRectData;
        } catch (Error ajError) {
            ajError.printStackTrace();
            output = new int[]{0};
        }
        return output;
    }

    // Layout: face count, then per face 216 floats: 4 for the rectangle and 106 reordered landmark points.
    public static float[] packFaceData(
            VNN.VNN_FaceFrameDataArr in,
            int width,
            int height
    ) {
        // Face i starts at i*216+1, so the second face starts at 217. Landmark j's x sits at that
        // start plus 4+2j, with y right after it, and all coordinates are scaled by width and
        // height.
        int facesNum = in.facesNum;
        int offset = 1;
        int capacity = 216;
        int length = facesNum * capacity + offset;
        float[] detectedFaceRectData = new float[length];
        detectedFaceRectData[0] = facesNum;
        for (int i = 0; i < in.facesNum; i = i + 1) {
            VNN.VNN_FaceFrameData lastFrameFaceData = in.facesArr[i];
            int newOffset = i * capacity + offset;
            detectedFaceRectData[newOffset] = lastFrameFaceData.faceRect[0] * width;
            detectedFaceRectData[newOffset + 1] = lastFrameFaceData.faceRect[1] * height;
            detectedFaceRectData[newOffset + 2] = lastFrameFaceData.faceRect[2] * width;
            detectedFaceRectData[newOffset + 3] = lastFrameFaceData.faceRect[3] * height;
            for (int j = 0; j < 106; j = j + 1) {
                int newJ = landmarkOrder[j];
                detectedFaceRectData[j * 2 + 4 + newOffset] = lastFrameFaceData.faceLandmarks[newJ * 2 + 0] * width;
                detectedFaceRectData[j * 2 + 4 + 1 + newOffset] = lastFrameFaceData.faceLandmarks[newJ * 2 + 1] * height;
            }
        }
        return detectedFaceRectData;
    }

    /**
     * Takes pixel data in the same three-byte form that detectFaces builds, with the same image
     * settings. Returns {0} when no face is found and null when the detector throws an Error.
     */
    public synchronized static float[] detectFaceRects(
            byte[] bytes,
            int width,
            int height
    ) {
        if (vnnHelper == null) {
            vnnHelper = new VNNHelper(BaseApplication.appContext);
            vnnHelper.createModels(0);
        }

        try {
            VNN.VNN_Image frameImage = new VNN.VNN_Image();
            frameImage.width = width;
            frameImage.height = height;
            frameImage.data = bytes;
            frameImage.ori_fmt = 0L;
            frameImage.pix_fmt = 11;
            frameImage.mode_fmt = 1;
            vnnHelper.apply(0, frameImage, null);
            VNN.VNN_FaceFrameDataArr faceDetectionFrameData = vnnHelper.faceDetectionFrameData;
            if (faceDetectionFrameData.facesNum == 0) {
                return new float[]{0};
            }
            return packFaceData(faceDetectionFrameData, width, height);
        } catch (Error ajError) {
            ajError.printStackTrace();
        }
        return null;
    }
}
