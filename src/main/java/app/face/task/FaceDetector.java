package app.face.task;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Base64;

import com.welnolix.perfectme.bean.FaceInfoBean;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.listeners.FaceDetectTask;
import app.util3.ThreadUtil;
import app.vision.VnnFaceDetector;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Face detection entry points of the editors: a quick check, a whole-image native detection, the
 * online detection of a picked spot, and the landmark conversions their tasks share. The app works
 * with 72 landmarks (the online detector's layout); the native detector gives 106.
 */
public final class FaceDetector {

    /** The online face detection service; the request carries the access token. */
    public static final String DETECT_URL = "https://aip.baidubce.com/rest/2.0/face/v2/detect";

    /** For each of the 72 points, the native point it is taken from. */
    public static final int[] LANDMARKS_72 = {
            // contour, image left to chin to image right
            0, 3, 5, 8, 11, 13, 16, 19, 21, 24, 27, 29, 32,
            // left eye from its outer corner, then its pupil
            52, 53, 72, 54, 55, 56, 73, 57, 74,
            // left brow: upper edge outer to inner, then lower edge
            33, 34, 35, 36, 37, 67, 66, 65,
            // right eye from its inner corner, then its pupil
            58, 59, 75, 60, 61, 62, 76, 63, 77,
            // right brow
            38, 39, 40, 41, 42, 71, 70, 69,
            // nose outline, bridge top and tip
            78, 80, 82, 47, 49, 51, 83, 81, 79, 43, 46,
            // mouth: outer lip from the left corner, then inner lip
            84, 85, 87, 89, 90, 91, 93, 95, 97, 98, 99, 101, 102, 103,
    };

    /** Native points with no 72-point twin: {point, from, to, share of the way from "from" to "to"}. */
    private static final float[][] FILL_106 = {
            {44, 43, 46, 1 / 3f}, {45, 43, 46, 2 / 3f}, {48, 47, 49, 0.5f}, {50, 49, 51, 0.5f},
            {64, 65, 33, 0.5f}, {68, 69, 42, 0.5f}, {86, 85, 87, 0.5f}, {88, 87, 89, 0.5f},
            {92, 91, 93, 0.5f}, {94, 93, 95, 0.5f}, {96, 84, 97, 0.5f}, {100, 90, 99, 0.5f},
            {104, 74, 74, 0f}, {105, 77, 77, 0f},
    };

    public static OkHttpClient client;

    private FaceDetector() {
    }

    /** Hears one detection run of the selfie editor. */
    public interface FaceCallback extends FaceDetectTask.FaceCallback {
        /** The quick check has ended: whether the image holds a face. */
        void onFaceChecked(boolean hasFace);

        /** Detecting the picked spot found no face. */
        void onDetectFailed();

        /** The face at the picked spot. */
        void onFaceSelected(FaceInfoBean faceInfoBean);

        /** The faces of a whole-image run; online tells the server's run from the native one. */
        void onFacesDetected(List<FaceInfoBean> faces, boolean online);

        /** A whole-image run failed: it found no face. */
        default void onDetectFailed(boolean online) {
            onFacesDetected(new ArrayList<>(), online);
        }

        @Override
        default void onFaceDetected(FaceInfoBean faceInfoBean) {
            onFaceSelected(faceInfoBean);
        }

        @Override
        default void onFinish(boolean success) {
            if (!success) {
                onDetectFailed(false);
            }
        }
    }

    /** The face-animation editor's callback: it names the two failures on its own. */
    public interface Callback extends FaceCallback {
        /** The picked spot holds no face. */
        void onNoFaceFound();

        /** The whole-image run failed. */
        void onDetectError(boolean online);

        @Override
        default void onFaceChecked(boolean hasFace) {
            if (!hasFace) {
                onDetectError(false);
            }
        }

        @Override
        default void onDetectFailed() {
            onNoFaceFound();
        }

        @Override
        default void onDetectFailed(boolean online) {
            onDetectError(online);
        }
    }

    /** Checks in the background whether the bitmap holds a face; the answer comes on the main thread. */
    public static void checkFace(Bitmap bitmap, FaceCallback callback) {
        ThreadUtil.runInBackground(() -> {
            int[] rects = VnnFaceDetector.detectFaces(bitmap);
            boolean hasFace = rects != null && rects.length > 0 && rects[0] > 0;
            ThreadUtil.postToMain(() -> callback.onFaceChecked(hasFace));
        });
    }

    /** Detects every face of the bitmap natively; the list goes to onFacesDetected(list, false). */
    public static void detectFaces(Bitmap bitmap, FaceCallback callback) {
        ThreadUtil.runInBackground(new NativeFaceDetectTask(bitmap, callback));
    }

    /**
     * Detects online the face around the picked spot; center is where the bitmap's middle lies in
     * the image, and the landmarks must stay inside width x height.
     */
    public static void detectSelectedFace(Bitmap bitmap, Point center, int width, int height, FaceCallback callback) {
        ThreadUtil.runInBackground(new FaceSelectTask(bitmap, callback, center, width, height));
    }

    /** Tells the callback on the main thread that the picked spot holds no face. */
    public static void notifyDetectFailed(FaceCallback callback) {
        ThreadUtil.postToMain(callback::onDetectFailed);
    }

    /** Sends the bitmap to the online detector; returns the JSON answer, or null when the request fails. */
    public static String requestFaceDetect(Bitmap bitmap, String token) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        FormBody body = new FormBody.Builder()
                .add("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP))
                .add("max_face_num", "10")
                .add("face_fields", "landmark")
                .build();
        Request request = new Request.Builder().url(DETECT_URL + "?access_token=" + token).post(body).build();
        synchronized (FaceDetector.class) {
            if (client == null) {
                client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS).build();
            }
        }
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The 106 native points of face faceIndex of a native result (count, then 216 floats a face). */
    public static float[] getLandmarks106(float[] faceInfo, int faceIndex) {
        float[] landmarks = new float[212];
        System.arraycopy(faceInfo, faceIndex * 216 + 5, landmarks, 0, 212);
        return landmarks;
    }

    /** Native 106 points (x,y pairs) to the app's 72. */
    public static float[] convertLandmarks(float[] landmarks106) {
        float[] landmarks = new float[LANDMARKS_72.length * 2];
        for (int i = 0; i < LANDMARKS_72.length; i++) {
            landmarks[i * 2] = landmarks106[LANDMARKS_72[i] * 2];
            landmarks[i * 2 + 1] = landmarks106[LANDMARKS_72[i] * 2 + 1];
        }
        return landmarks;
    }

    /**
     * The app's 72 points to the native 106: shared points are copied, contour points between
     * them and the other missing points are placed on the line between their neighbours.
     */
    public static int[] toLandmarks106(int[] landmarks72) {
        float[] points = new float[212];
        boolean[] placed = new boolean[106];
        for (int i = 0; i < LANDMARKS_72.length; i++) {
            points[LANDMARKS_72[i] * 2] = landmarks72[i * 2];
            points[LANDMARKS_72[i] * 2 + 1] = landmarks72[i * 2 + 1];
            placed[LANDMARKS_72[i]] = true;
        }
        for (int i = 0; i <= 32; i++) {
            if (!placed[i]) {
                int from = i - 1, to = i + 1;
                while (!placed[from]) from--;
                while (!placed[to]) to++;
                place(points, i, from, to, (i - from) / (float) (to - from));
            }
        }
        for (float[] fill : FILL_106) {
            place(points, (int) fill[0], (int) fill[1], (int) fill[2], fill[3]);
        }
        int[] result = new int[212];
        for (int i = 0; i < 212; i++) {
            result[i] = Math.round(points[i]);
        }
        return result;
    }

    private static void place(float[] points, int point, int from, int to, float share) {
        points[point * 2] = points[from * 2] + (points[to * 2] - points[from * 2]) * share;
        points[point * 2 + 1] = points[from * 2 + 1] + (points[to * 2 + 1] - points[from * 2 + 1]) * share;
    }

    /**
     * A face from its landmarks and its box (left, top, right, bottom); is72 tells the layout, whose
     * pupils give the face's roll.
     */
    public static FaceInfoBean createFaceInfo(float[] landmarks, float[] rect, boolean is72) {
        FaceInfoBean faceInfoBean = new FaceInfoBean();
        faceInfoBean.setDetect106(!is72);
        faceInfoBean.setLandmark(landmarks);
        faceInfoBean.setRectF(new RectF(rect[0], rect[1], rect[2], rect[3]));
        int left = is72 ? 21 : 74;
        int right = is72 ? 38 : 77;
        faceInfoBean.setAngle((float) Math.toDegrees(Math.atan2(
                landmarks[right * 2 + 1] - landmarks[left * 2 + 1], landmarks[right * 2] - landmarks[left * 2])));
        return faceInfoBean;
    }
}
