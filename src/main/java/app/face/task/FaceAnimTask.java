/*
 * Runs on-device face detection on a bitmap cut from a larger image and moves the results into
 * that image's coordinates. It then posts the first face, with its raw detector values, to the
 * main thread. The crop's centre is mapped onto offset. Any coordinate past maxX or maxY makes the
 * whole detection fail.
 */
package app.face.task;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.welnolix.perfectme.bean.FaceInfoAnimBean;
import com.welnolix.perfectme.bean.FaceInfoBean;

import java.util.Arrays;

import app.util3.BitmapUtil;
import app.util3.ThreadUtil;
import app.vision.FaceUtils;

public final class FaceAnimTask implements Runnable {

    public final Bitmap bitmap;

    public final FaceDetector.FaceCallback callback;

    public final Point offset;

    public final int maxX;

    public final int maxY;

    /**
     * The only constructor sets this to false, so convertLandmarks is the path taken below.
     */
    public final boolean detect106;

    public FaceAnimTask(Bitmap bitmap, FaceDetector.FaceCallback faceCallback, Point point, int i, int i2) {
        this.bitmap = bitmap;
        this.callback = faceCallback;
        this.offset = point;
        this.maxX = i;
        this.maxY = i2;
        this.detect106 = false;
    }

    @Override
    public final void run() {
        Bitmap bitmap = this.bitmap;
        FaceDetector.FaceCallback faceCallback = this.callback;
        Point point = this.offset;
        int maxX = this.maxX;
        int maxY = this.maxY;
        boolean detect106 = this.detect106;
        byte[] bytes = BitmapUtil.toRgbBytes(bitmap);
        // waits until no other thread holds the FaceUtils lock
        synchronized (FaceUtils.class) {
        }
        float[] faceInfo = FaceUtils.detectFacesInBytes(bytes, bitmap.getWidth(), bitmap.getHeight());
        if (faceInfo == null || faceInfo.length < 10) {
            FaceDetector.notifyDetectFailed(faceCallback);
            return;
        }
        // Half sizes: each coordinate is taken relative to the crop centre and then moved to
        // offset. A 200-wide crop with offset.x 500 turns x 120 into 120 - 100 + 500 = 520.
        int width = bitmap.getWidth() / 2;
        int height = bitmap.getHeight() / 2;
        // Index 0 is the face count, so shifting starts at 1. Odd indices are x and even ones are
        // y, across every face's box and landmark values.
        for (int i3 = 1; i3 < faceInfo.length; i3++) {
            if (i3 % 2 == 1) {
                faceInfo[i3] = (faceInfo[i3] - width) + point.x;
                if (faceInfo[i3] > maxX) {
                    FaceDetector.notifyDetectFailed(faceCallback);
                    return;
                }
            } else {
                faceInfo[i3] = (faceInfo[i3] - height) + point.y;
                if (faceInfo[i3] > maxY) {
                    FaceDetector.notifyDetectFailed(faceCallback);
                    return;
                }
            }
        }
        // Only the first face is used. With a count of 0 the detection is reported as failed.
        if (0 < faceInfo[0]) {
            // One count slot plus 216 values, the block size of one face. The count is forced to 1
            // because only this face is kept.
            float[] animInfos = new float[217];
            animInfos[0] = 1.0f;
            System.arraycopy(faceInfo, 1, animInfos, 1, 216);
            // Values 1 to 4 are the box and the landmarks follow from index 5.
            FaceInfoBean faceInfoBean = FaceDetector.createFaceInfo(detect106 ? FaceDetector.getLandmarks106(faceInfo, 0) : FaceDetector.convertLandmarks(Arrays.copyOfRange(faceInfo, 5, animInfos.length + 4)), Arrays.copyOfRange(faceInfo, 1, 5), !detect106);
            faceInfoBean.setDetect106(detect106);
            FaceInfoAnimBean faceInfoAnimBean = new FaceInfoAnimBean(faceInfoBean);
            faceInfoAnimBean.setFaceAnimInfos(animInfos);
            ThreadUtil.postToMain(new UiCallbackTask(faceCallback, faceInfoAnimBean, 0));
        } else {
            FaceDetector.notifyDetectFailed(faceCallback);
        }
    }
}
