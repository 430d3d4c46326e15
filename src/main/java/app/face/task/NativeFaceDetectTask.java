/*
 * Runs on-device face detection on a whole bitmap and posts every detected face to the main thread
 * as one list. The bitmap is forced to ARGB_8888, and its pixels are packed into a
 * three-bytes-per-pixel array for the native detector. The returned float array is then split into
 * one 216-value block per face.
 */
package app.face.task;

import android.graphics.Bitmap;
import android.util.Log;

import com.welnolix.perfectme.bean.FaceInfoBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import app.dispatch2.TaskRunnable;
import app.util3.ThreadUtil;
import app.vision.FaceUtils;

public final class NativeFaceDetectTask implements Runnable {

    public final Bitmap bitmap;

    public final FaceDetector.FaceCallback callback;

    public final boolean detect106;

    public NativeFaceDetectTask(Bitmap bitmap, FaceDetector.FaceCallback faceCallback) {
        this.bitmap = bitmap;
        this.callback = faceCallback;
        this.detect106 = false;
    }

    @Override
    public final void run() {
        // A bitmap in any other config is copied as ARGB_8888, whose bytes lie in memory as red,
        // green, blue, alpha.
        Bitmap bitmap = this.bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? this.bitmap : this.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        FaceDetector.FaceCallback faceCallback = this.callback;
        boolean detect106 = this.detect106;
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        buffer.position(0);
        // Three bytes per pixel with alpha dropped: a 2x2 bitmap gives 16 buffer bytes and 12
        // here.
        byte[] rgbBytes = new byte[bitmap.getWidth() * bitmap.getHeight() * 3];
        // After the conversion above this is 4.
        int bytesPerPixel = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? 4 : 2;
        int outIndex = 0;
        // copy the first three bytes of every pixel
        for (int i3 = 0; i3 < buffer.array().length / bytesPerPixel; i3++) {
            // This keeps writes inside rgbBytes when the buffer holds more bytes than width*height
            // pixels.
            if (i3 < bitmap.getWidth() * bitmap.getHeight()) {
                int pixelOffset = i3 * bytesPerPixel;
                short r = (short) (buffer.get(pixelOffset) & 255);
                short g = (short) (buffer.get(pixelOffset + 1) & 255);
                short b = (short) (buffer.get(pixelOffset + 2) & 255);
                int i5 = outIndex + 1;
                rgbBytes[outIndex] = (byte) (r & 255);
                int i6 = i5 + 1;
                rgbBytes[i5] = (byte) (g & 255);
                outIndex = i6 + 1;
                rgbBytes[i6] = (byte) (b & 255);
            }
        }
        // waits until no other thread holds the FaceUtils lock
        synchronized (FaceUtils.class) {
        }
        float[] faceInfo = FaceUtils.detectFacesInBytes(rgbBytes, bitmap.getWidth(), bitmap.getHeight());
        // A null result, or one shorter than 10 values, posts a TaskRunnable instead of a face
        // list.
        if (faceInfo != null) {
            if (faceInfo.length >= 10) {
                ArrayList faceInfos = new ArrayList();
                // Index 0 holds the face count; a count of 0 posts an empty list.
                for (int faceIndex = 0; ((float) faceIndex) < faceInfo[0]; faceIndex++) {
                    // Face n's box is at n*216+1 to n*216+4 and its landmarks start at n*216+5.
                    // Face 1 uses 217 to 220 for its box and 221 onwards for its landmarks.
                    int faceOffset = faceIndex * 216;
                    FaceInfoBean faceInfoBean = FaceDetector.createFaceInfo(detect106 ? FaceDetector.getLandmarks106(faceInfo, faceIndex) : FaceDetector.convertLandmarks(Arrays.copyOfRange(faceInfo, (faceIndex * 216) + 5, ((faceIndex + 1) * 216) + 5)), Arrays.copyOfRange(faceInfo, faceOffset + 1, faceOffset + 5), !detect106);
                    faceInfoBean.setDetect106(detect106);
                    faceInfos.add(faceInfoBean);
                }
                buffer.clear();
                Log.e("FaceDetect", "nativeFaceDetect1: " + System.currentTimeMillis());
                ThreadUtil.postToMain(new androidx.core.content.res.a_2(faceCallback, faceInfos, 2));
                return;
            }
        }
        ThreadUtil.postToMain(new TaskRunnable(faceCallback, 1));
    }
}
