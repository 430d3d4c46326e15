/*
 * Runs one of three background jobs, chosen by the constructor that built the task: detecting
 * faces in a bitmap, loading a bitmap as a texture into an ImageRenderer, or passing a context,
 * flag and completion source to SettingWriter.write. Each constructor fixes taskId and packs its
 * arguments into the shared target, payload and flag fields, and run() casts them back according
 * to taskId. Detection results are not returned to the caller. They are posted to the main thread,
 * either as a UiDispatchTask with id 0 that calls the callback, or as a failure runnable.
 */
package app.face.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.welnolix.perfectme.bean.FaceInfoAnimBean;
import com.welnolix.perfectme.bean.FaceInfoBean;
import com.velnoza.enhancefox.gpuimage.ImageRenderer;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.util3.BitmapUtil;
import util.ThreadUtil;
import app.vision.FaceUtils;
import texture.BitmapTextureLoader;

import settings.SettingWriter;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run(): 0 is face detection, 1 is the texture load, and any other
     * value, which only the context constructor sets (to 2), is the settings write.
     */
    public final int taskId;
    public final Object target;
    /**
     * The bitmap-and-callback constructor always sets this false, so detection started through it
     * always takes the convertLandmarks path, not the 106-point one.
     */
    public final boolean flag;
    public final Object payload;

    public BackgroundTask(Bitmap bitmap, FaceDetector.FaceCallback callback) {
        this.taskId = 0;
        this.target = bitmap;
        this.payload = callback;
        this.flag = false;
    }

    public BackgroundTask(Context context, boolean flag, TaskCompletionSource completionSource) {
        this.taskId = 2;
        this.target = context;
        this.flag = flag;
        this.payload = completionSource;
    }

    public BackgroundTask(ImageRenderer gpuImage, Bitmap bitmap) {
        this.taskId = 1;
        this.payload = gpuImage;
        this.target = bitmap;
        this.flag = false;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                Bitmap faceBitmap = (Bitmap) target;
                FaceDetector.FaceCallback callback = (FaceDetector.FaceCallback) payload;
                boolean detect106 = flag;
                // The bitmap is converted to RGB bytes before the lock wait, so the conversion can
                // overlap another detection.
                byte[] rgbData = BitmapUtil.toRgbBytes(faceBitmap);
                // 等待其他持有该锁的检测结束
                synchronized (FaceUtils.class) {
                }
                // Layout read below: element 0 is the face count, and face i occupies 216 floats
                // from index i*216+1. For i=1 that is 217..432: the four floats 217..220 go to
                // createFaceInfo, and the landmark slice is 221..436.
                float[] detected = FaceUtils.detectFacesInBytes(rgbData, faceBitmap.getWidth(), faceBitmap.getHeight());
                // A null result or one shorter than ten floats is treated as no detection, and the
                // failure runnable is posted instead of a list.
                if (detected != null && detected.length >= 10) {
                    List<FaceInfoAnimBean> faces = new ArrayList<>();
                    for (int i = 0; i < detected[0]; i++) {
                        // Element 0 is set to 1 and elements 1..216 receive this face's full
                        // 216-float block.
                        float[] animInfo = new float[217];
                        animInfo[0] = 1f;
                        System.arraycopy(detected, i * 216 + 1, animInfo, 1, 216);
                        float[] landmark = detect106
                                ? FaceDetector.getLandmarks106(detected, i)
                                : FaceDetector.convertLandmarks(Arrays.copyOfRange(detected, i * 216 + 5, (i + 1) * 216 + 5));
                        FaceInfoBean faceInfoBean = FaceDetector.createFaceInfo(
                                landmark,
                                Arrays.copyOfRange(detected, i * 216 + 1, i * 216 + 5),
                                !detect106);
                        faceInfoBean.setDetect106(detect106);
                        FaceInfoAnimBean faceInfoAnimBean = new FaceInfoAnimBean(faceInfoBean);
                        faceInfoAnimBean.setFaceAnimInfos(animInfo);
                        faces.add(faceInfoAnimBean);
                    }
                    // Id 0 makes UiDispatchTask call onFacesDetected with this list on the main
                    // thread.
                    ThreadUtil.postToMain(new UiDispatchTask(callback, faces, 0));
                } else {
                    ThreadUtil.postToMain(new androidx.core.widget.a_2(callback, 2));
                }
                return;
            }
            case 1: {
                ImageRenderer imageManager = (ImageRenderer) payload;
                Bitmap bitmap = (Bitmap) target;
                boolean b = flag;
                Objects.requireNonNull(imageManager);
                try {
                    // The current textureId and flag are passed in and the returned id replaces
                    // it; if anything throws, the trace is printed and the fields keep whatever
                    // was assigned before the failure.
                    imageManager.textureId = BitmapTextureLoader.loadTexture(bitmap, imageManager.textureId, b);
                    imageManager.imageWidth = bitmap.getWidth();
                    imageManager.imageHeight = bitmap.getHeight();
                    imageManager.onImageChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default:
                SettingWriter.write((Context) target, flag, (TaskCompletionSource) payload);
                return;
        }
    }
}
