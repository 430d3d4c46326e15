/*
 * Static entry points for face detection and landmark handling. The two detect methods each build
 * a throwaway FacePhotoProcessor sized to the shared static input size, run one detection on a GL
 * texture and release the processor. convertFaceData reorders a native face frame into a fixed
 * layout of landmark coordinates followed by an expanded face rectangle. drawLandmarkOutline reads
 * a multi-face landmark array and strokes each face outline onto a copy of a bitmap. Detection
 * needs inputWidth and inputHeight to be set to positive values first.
 */
package face2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.duowan.vnnlib.VNN;

import geometry.DateFormatUtils;

public final class FaceLandmarkUtil {

    /**
     * The static input size is shared by every detection call; unless both values are positive,
     * the detect methods return null without rendering.
     */
    public static int inputWidth;
    public static int inputHeight;
    public static Bitmap debugBitmap;

    public static float[] detectLandmarks(int textureId, Rect bounds) {
        if (!isInitialized()) {
            return null;
        }
        try {
            // Each call creates a fresh processor sized to the static input and releases it in
            // finally, even when detection throws; any exception makes the method return null.
            FacePhotoProcessor processor = new FacePhotoProcessor(inputWidth, inputHeight);
            try {
                return processor.detectLandmarks(textureId, bounds);
            } finally {
                processor.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static float[] detectPoints(int textureId, Rect bounds) {
        if (!isInitialized()) {
            return null;
        }
        try {
            FacePhotoProcessor processor = new FacePhotoProcessor(inputWidth, inputHeight);
            try {
                return processor.detectPoints(textureId, bounds);
            } finally {
                processor.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps each of the 106 output landmark slots to an input landmark index. Every entry is below
     * 104, which matches the minimum point count convertFaceData accepts; a few input indices
     * appear twice.
     */
    public static final int[] landmarkIndexMap = new int[]{
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
            23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 42, 43, 44, 45, 46, 51, 52,
            53, 54, 58, 59, 60, 61, 62, 66, 67, 69, 70, 71, 73, 74, 75, 77, 78, 79, 81, 41, 40,
            39, 38, 50, 49, 48, 47, 68, 72, 102, 76, 80, 103, 55, 65, 56, 64, 57, 63, 82, 83, 84,
            85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103
    };


    public static float[] convertFaceData(VNN.VNN_FaceFrameData faceFrameData) {
        int landmarkNum = 106;
        int baseLandmarkNum = 104;
        // With fewer than 104 input points the method returns null, because the index map reads
        // input indices up to 103.
        if (faceFrameData.faceLandmarksNum < baseLandmarkNum) {
            return null;
        }
        // Layout: the 106 remapped points, then any points past the 104th shifted two slots later,
        // then the face rect in the last four floats, starting at faceLandmarksNum * 2 + 4. With
        // 104 points the array holds 216 floats and the rect occupies 212..215.
        float[] outLandmarks = new float[faceFrameData.faceLandmarksNum * 2 + 8];
        for (int i = 0; i < landmarkNum; i++) {
            int landmarkIndex = landmarkIndexMap[i];
            outLandmarks[i * 2] = faceFrameData.faceLandmarks[landmarkIndex * 2];
            outLandmarks[i * 2 + 1] = faceFrameData.faceLandmarks[landmarkIndex * 2 + 1];
        }

        if (faceFrameData.faceLandmarksNum > baseLandmarkNum) {
            // Extra point i goes to output point slot i + 2, after the 106 remapped points; for
            // example, input point 104 lands at floats 212 and 213.
            for (int i = baseLandmarkNum; i < faceFrameData.faceLandmarksNum; i++) {
                outLandmarks[(i + 2) * 2] = faceFrameData.faceLandmarks[i * 2];
                outLandmarks[(i + 2) * 2 + 1] = faceFrameData.faceLandmarks[i * 2 + 1];
            }
        }
        int outLen = faceFrameData.faceLandmarksNum * 2;

        int rectLen = 4;
        outLandmarks[outLen + rectLen] = faceFrameData.faceRect[0];
        outLandmarks[outLen + rectLen + 1] = faceFrameData.faceRect[1];
        outLandmarks[outLen + rectLen + 2] = faceFrameData.faceRect[2];
        outLandmarks[outLen + rectLen + 3] = faceFrameData.faceRect[3];

        // index of face rect
        int faceRectIndex = outLen + rectLen;
        // ratio of expanded face rect
        float torsoRatioX = 0.11f;
        float torsoRatioY = 0.55f;
        float chinRatioY = 0.1f;
        float cheekRatioX = 0.5f;
        float eyeRatioY = 0.375f;
        float left = outLandmarks[faceRectIndex];
        float top = outLandmarks[faceRectIndex + 1];
        float right = outLandmarks[faceRectIndex + 2];
        float bottom = outLandmarks[faceRectIndex + 3];
        // Example with rect 0.2, 0.2, 0.6, 0.6: height 0.4 gives torsoSpaceY 0.15, and cheekSpaceX
        // is 0.4 * 0.11 * 0.5 = 0.022. The results are top 0.1175, bottom 0.615, left 0.178 and
        // right 0.622, and the clamps keep every edge inside 0..1.
        float height = bottom - top;
        float torsoSpaceY = height * eyeRatioY;
        float torsoSpaceX = (right - left) * torsoRatioX;
        float cheekSpaceX = torsoSpaceX * cheekRatioX;
        top = Math.max(top - torsoRatioY * torsoSpaceY, 0f);
        bottom = Math.min(bottom + chinRatioY * torsoSpaceY, 1f);
        left = Math.max(left - cheekSpaceX, 0f);
        right = Math.min(right + cheekSpaceX, 1f);
        outLandmarks[faceRectIndex] = left;
        outLandmarks[faceRectIndex + 1] = top;
        outLandmarks[faceRectIndex + 2] = right;
        outLandmarks[faceRectIndex + 3] = bottom;

        return outLandmarks;
    }

    public static Bitmap drawLandmarkOutline(
            Bitmap origBitmap, float[] landmarks, int w, int h) {
        // Drawing happens on a mutable ARGB_8888 copy, so origBitmap itself is not changed.
        Bitmap bitmap = origBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Path path = new Path();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(5.0F);

        // Multiplying by w and then by 320 / w cancels w, so the points land in a 320 x 320 frame
        // whatever the values of w and h.
        float scaleBase = 320f;

        float scaleW = scaleBase / w;
        float scaleH = scaleBase / h;

        // landmarks[0] is the face count. The 212 point floats of face i start at i * 216 + 5,
        // that is, after the count and four further floats ahead of each face's points.
        for (int i = 0; i < landmarks[0]; i++) {
            path.reset();
            float[] points = new float[106 * 2];
            System.arraycopy(landmarks, i * 106 * 2 + (i * 4 + 5), points, 0, points.length);

            for (int j = 0; j < 106; j++) {
                // Points in -1..1 map to 0..320 with y inverted: x 0 goes to 160, y 1 goes to the
                // top edge and y -1 goes to the bottom edge.
                points[j * 2] = (points[j * 2] + 1f) / 2f * w * scaleW;
                points[j * 2 + 1] = (-points[j * 2 + 1] + 1f) / 2f * h * scaleH;
                // Only points 0 to 32 form the open outline.
                if (j <= 32) {
                    if (path.isEmpty()) {
                        path.moveTo(points[j * 2], points[j * 2 + 1]);
                    }
                    path.lineTo(points[j * 2], points[j * 2 + 1]);
                }
            }

            // The expanded contour's points are appended in reverse order, so the path runs back
            // along them and closes into a single ring.
            float[] p = DateFormatUtils.expandContour(points, 1, 1);
            for (int i1 = p.length / 2 - 1; i1 >= 0; i1--) {
                path.lineTo(p[i1 * 2], p[i1 * 2 + 1]);
            }
            path.close();
            canvas.drawPath(path, paint);
        }

        return bitmap;
    }

    /**
     * Both static dimensions must be positive for detection to run.
     */
    public static boolean isInitialized() {
        return inputWidth > 0 && inputHeight > 0;
    }
}
