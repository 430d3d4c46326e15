/*
 * Sends a cropped bitmap to the face detection service and keeps the single face nearest the
 * crop's horizontal centre. Its landmarks are mapped into a larger image by moving the crop centre
 * to offset. A missing token, an empty reply or any landmark beyond maxX or maxY ends in
 * notifyDetectFailed. Otherwise the face is posted to the main thread through UiCallbackTask.
 */
package app.face.task;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;

import com.welnolix.perfectme.bean.FaceDetectBean;
import com.welnolix.perfectme.bean.FaceInfoBean;

import common.DateFormatUtils;
import app.util3.ThreadUtil;
import json.JsonParser;

public final class FaceSelectTask implements Runnable {

    public final Bitmap bitmap;

    public final FaceDetector.FaceCallback callback;

    public final Point offset;

    public final int maxX;

    public final int maxY;

    /**
     * The only constructor sets this to false, so the landmarks are stored as a clone rather than
     * converted.
     */
    public final boolean detect106;

    public FaceSelectTask(Bitmap bitmap, FaceDetector.FaceCallback faceCallback, Point point, int i, int i2) {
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
        String token = DateFormatUtils.getAuthToken();
        // No token means no request is sent.
        if (token == null) {
            FaceDetector.notifyDetectFailed(faceCallback);
            return;
        }
        FaceDetectBean detectBean = JsonParser.parseObject(FaceDetector.requestFaceDetect(bitmap, token), FaceDetectBean.class);
        if (detectBean == null || detectBean.getResult_num() == 0) {
            FaceDetector.notifyDetectFailed(faceCallback);
            return;
        }
        int width = bitmap.getWidth();
        FaceDetectBean.ResultBean resultBean;
        if (detectBean.getResult().size() > 0) {
            // pick the face whose landmark 57 lies closest to the horizontal centre
            int minDistance = width;
            int closestIndex = 0;
            for (int i4 = 0; i4 < detectBean.getResult().size(); i4++) {
                if (minDistance > Math.abs(detectBean.getResult().get(i4).getLandmark72().get(57).getX() - (width / 2))) {
                    minDistance = Math.abs(detectBean.getResult().get(i4).getLandmark72().get(57).getX() - (width / 2));
                    closestIndex = i4;
                }
            }
            resultBean = detectBean.getResult().get(closestIndex);
        } else {
            resultBean = detectBean.getResult().get(0);
        }
        FaceInfoBean faceInfoBean = null;
        // A missing face or a zero-sized bitmap leaves faceInfoBean null, which is reported as a
        // failure below.
        if (!(resultBean == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)) {
            faceInfoBean = new FaceInfoBean();
            int[] landmarks = new int[resultBean.getLandmark72().size() * 2];
            int width2 = bitmap.getWidth() / 2;
            int height2 = bitmap.getHeight() / 2;
            int i5 = 0;
            // Each pass converts one landmark. The exit branch at the top runs only after every
            // point has been placed.
            while (true) {
                if (i5 >= resultBean.getLandmark72().size()) {
                    if (detect106) {
                        faceInfoBean.setFaceInfos(FaceDetector.toLandmarks106(landmarks));
                        faceInfoBean.setDetect106(true);
                    } else {
                        // The clone keeps the bean's array separate from landmarks, which the
                        // bounding-box code below still reads.
                        faceInfoBean.setFaceInfos(landmarks.clone());
                    }
                    // The box is built only when the bean has no rect yet. It spans the shifted
                    // landmarks, with x at even indices and y at odd ones.
                    if (faceInfoBean.getRectF() == null) {
                        float maxLeft = -2.14748365E9f;
                        float minLeft = 2.14748365E9f;
                        float minTop = 2.14748365E9f;
                        float maxTop = -2.14748365E9f;
                        for (int i6 = 0; i6 < landmarks.length; i6++) {
                            if (i6 % 2 == 0) {
                                minLeft = Math.min(minLeft, (float) landmarks[i6]);
                                maxLeft = Math.max(maxLeft, (float) landmarks[i6]);
                            } else {
                                minTop = Math.min(minTop, (float) landmarks[i6]);
                                maxTop = Math.max(maxTop, (float) landmarks[i6]);
                            }
                        }
                        faceInfoBean.setRectF(new RectF(minLeft, minTop, maxLeft, maxTop));
                    }
                    faceInfoBean.setAngle((float) resultBean.getRoll());
                    break;
                } else {
                    int xIndex = i5 * 2;
                    // The same centre-to-offset shift is used for y below: with a 600-wide crop
                    // and offset.x 400, x 350 becomes 350 - 300 + 400 = 450.
                    landmarks[xIndex] = (resultBean.getLandmark72().get(i5).getX() - width2) + point.x;
                    int yIndex = xIndex + 1;
                    landmarks[yIndex] = (resultBean.getLandmark72().get(i5).getY() - height2) + point.y;
                    // Only the upper limits are compared, and the first point past either one
                    // stops the loop.
                    if (landmarks[xIndex] > maxX || landmarks[yIndex] > maxY) {
                        // a landmark falls outside the allowed area
                        faceInfoBean = null;
                        break;
                    }
                    i5++;
                }
            }
        }
        if (faceInfoBean != null) {
            // Success goes to the main thread; failure is reported through FaceDetector's helper.
            ThreadUtil.postToMain(new UiCallbackTask(faceCallback, faceInfoBean, 0));
        } else {
            FaceDetector.notifyDetectFailed(faceCallback);
        }
    }
}
