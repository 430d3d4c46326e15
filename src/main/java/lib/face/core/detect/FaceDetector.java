package lib.face.core.detect;

import android.graphics.Bitmap;

import com.welnolix.perfectme.bean.FaceInfoBean;

import java.util.Collections;
import java.util.List;

/**
 * The face detection the auto-beauty screen calls: the selfie editor's detector
 * (app.face.task.FaceDetector) with its answers told as one detected list or one failure.
 */
public final class FaceDetector {
    private FaceDetector() {
    }

    /** Hears one run: the faces found (onlyOne when the run gives a single face), or a failure. */
    public interface Callback {
        void onDetected(List<FaceInfoBean> faces, boolean onlyOne);

        /** No face was found; retry says whether the caller may run detectAgain once. */
        void onFailed(boolean retry);
    }

    /** Detects every face of the bitmap; with autoDetect a run that finds none may be retried. */
    public static void detect(Bitmap bitmap, Callback callback, boolean autoDetect) {
        app.face.task.FaceDetector.detectFaces(bitmap, relay(callback, autoDetect));
    }

    /** The one retry: a run that finds no face now is final. */
    public static void detectAgain(Bitmap bitmap, Callback callback, boolean autoDetect) {
        app.face.task.FaceDetector.detectFaces(bitmap, relay(callback, false));
    }

    private static app.face.task.FaceDetector.FaceCallback relay(Callback callback, boolean retry) {
        return new app.face.task.FaceDetector.FaceCallback() {
            @Override
            public void onFaceChecked(boolean hasFace) {
                if (!hasFace) {
                    callback.onFailed(retry);
                }
            }

            @Override
            public void onDetectFailed() {
                callback.onFailed(retry);
            }

            @Override
            public void onFaceSelected(FaceInfoBean faceInfoBean) {
                callback.onDetected(Collections.singletonList(faceInfoBean), true);
            }

            @Override
            public void onFacesDetected(List<FaceInfoBean> faces, boolean online) {
                if (faces == null || faces.isEmpty()) {
                    callback.onFailed(retry);
                } else {
                    callback.onDetected(faces, false);
                }
            }
        };
    }
}
