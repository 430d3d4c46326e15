/*
 * Runs one of three background jobs, chosen by the kind that its constructor sets; first, second
 * and flag hold that job's arguments. Kind 0 sends a bitmap and an auth token to face detection
 * and parses the JSON reply. It scales the landmarks to the original image and hands all faces to
 * the callback at once. Kind 1 passes a bitmap to a GPU filter helper. Any other kind either
 * deletes a project's blur folders or decodes them into a BlurRenderer, depending on flag.
 */
package app.face.task;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.welnolix.perfectme.bean.FaceDetectBean;
import com.welnolix.perfectme.bean.FaceInfoBean;
import com.velnoza.enhancefox.filter.GPUImageCustomFilter;
import com.velnoza.enhancefox.model.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import common.DateFormatUtils;
import app.config.DetectConfig;
import engine.ImageEngine;
import app.util3.BitmapUtil;
import app.util3.BlurRenderer;
import app.util3.FileUtil;
import json.JsonParser;

public final class DispatchTask implements Runnable {

    /**
     * Picks the branch in run(): 0 comes from the detector constructor, 1 from the filter
     * constructor and 2 from the blur constructor. run() treats every value other than 0 and 1 as
     * the blur job.
     */
    public final int kind;

    /**
     * Argument slots whose types depend on kind, and run() casts them back. For kind 1 the bitmap
     * is first and the filter second, the reverse of their constructor order.
     */
    public final Object first;
    public final Object second;
    /**
     * Kind 0 always sets this to false, so its detect106 branch is not taken. Kind 1 passes it to
     * the filter helper. Kind 2 uses true to delete and false to load.
     */
    public final boolean flag;

    public DispatchTask(Bitmap bitmap, FaceDetector.FaceCallback faceCallback) {
        this.kind = 0;
        this.first = bitmap;
        this.second = faceCallback;
        this.flag = false;
    }

    public DispatchTask(GPUImageCustomFilter filter, Bitmap bitmap, boolean z) {
        this.kind = 1;
        this.second = filter;
        this.first = bitmap;
        this.flag = z;
    }

    public DispatchTask(BlurRenderer renderer, boolean z, Project project) {
        this.kind = 2;
        this.first = renderer;
        this.flag = z;
        this.second = project;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Bitmap bitmap = (Bitmap) this.first;
                FaceDetector.FaceCallback faceCallback = (FaceDetector.FaceCallback) this.second;
                boolean detect106 = this.flag;
                // Without a token no request is made and the failure is reported straight away.
                String token = DateFormatUtils.getAuthToken();
                if (token == null) {
                    faceCallback.onDetectFailed(true);
                    return;
                }
                FaceDetectBean detectBean = JsonParser.parseObject(FaceDetector.requestFaceDetect(bitmap, token), FaceDetectBean.class);
                // A reply that fails to parse or reports zero faces ends in onDetectFailed(true)
                // below.
                if (detectBean != null && detectBean.getResult_num() != 0) {
                    List<FaceDetectBean.ResultBean> result = detectBean.getResult();
                    ArrayList faceInfos = new ArrayList();
                    Matrix matrix = new Matrix();
                    for (FaceDetectBean.ResultBean resultBean : result) {
                        // postRotate adds to the matrix, so without this reset each face's corners
                        // would also be turned by the angles of all the faces before it.
                        matrix.reset();
                        FaceInfoBean faceInfoBean = new FaceInfoBean();
                        // x and y are interleaved: landmark i sits at 2i and 2i+1, so n landmarks
                        // need 2n ints.
                        int[] landmarks = new int[resultBean.getLandmark72().size() * 2];
                        for (int i = 0; i < resultBean.getLandmark72().size(); i++) {
                            if (DetectConfig.useOriginalSize) {
                                landmarks[i * 2] = resultBean.getLandmark72().get(i).getX();
                                landmarks[(i * 2) + 1] = resultBean.getLandmark72().get(i).getY();
                            } else {
                                // scale from the detection image to the original image
                                landmarks[i * 2] = (int) ((float) ImageEngine.getInstance().getOriginalImage().getWidth() / ImageEngine.getInstance().getDetectImage().getWidth() * resultBean.getLandmark72().get(i).getX());
                                // y is scaled the same way. The float cast keeps the ratio
                                // fractional: an original height of 3000 over a detect height of
                                // 750 gives 4.0, so y 100 becomes 400. Integer division would cut
                                // a ratio such as 1000/3000 to 0.
                                landmarks[(i * 2) + 1] = (int) ((float) ImageEngine.getInstance().getOriginalImage().getHeight() / ImageEngine.getInstance().getDetectImage().getHeight() * resultBean.getLandmark72().get(i).getY());
                            }
                        }
                        if (detect106) {
                            faceInfoBean.setFaceInfos(FaceDetector.toLandmarks106(landmarks));
                            faceInfoBean.setDetect106(true);
                        } else {
                            faceInfoBean.setFaceInfos(landmarks);
                        }
                        // The roll from the reply is stored as the face angle and also rotates the
                        // box corners below.
                        faceInfoBean.setAngle((float) resultBean.getRoll());
                        int left = resultBean.getLocation().getLeft();
                        int top = resultBean.getLocation().getTop();
                        // The reported box as four x,y corner pairs: top-left, top-right,
                        // bottom-right, bottom-left.
                        float[] corners = {left, top, left + resultBean.getLocation().getWidth(), top, left + resultBean.getLocation().getWidth(), top + resultBean.getLocation().getHeight(), left, top + resultBean.getLocation().getHeight()};
                        // The rotation turns about the box's top-left corner, so that corner stays
                        // fixed and the other three swing by the roll.
                        matrix.postRotate(faceInfoBean.getAngle(), left, top);
                        matrix.mapPoints(corners);
                        ArrayList cornerPoints = new ArrayList();
                        for (int i2 = 0; i2 < 4; i2++) {
                            PointF pointF = new PointF();
                            pointF.x = corners[i2 * 2];
                            pointF.y = corners[(i2 * 2) + 1];
                            cornerPoints.add(pointF);
                        }
                        // These start near ±Integer.MAX_VALUE so the first landmark sets every
                        // bound. With no landmarks the rect would keep these inverted values.
                        float maxX = -2.14748365E9f;
                        float minX = 2.14748365E9f;
                        float minY = 2.14748365E9f;
                        float maxY = -2.14748365E9f;
                        for (int i3 = 0; i3 < landmarks.length; i3++) {
                            if (i3 % 2 == 0) {
                                minX = Math.min(minX, (float) landmarks[i3]);
                                maxX = Math.max(maxX, (float) landmarks[i3]);
                            } else {
                                minY = Math.min(minY, (float) landmarks[i3]);
                                maxY = Math.max(maxY, (float) landmarks[i3]);
                            }
                        }
                        // The stored rect is the landmarks' bounding box rather than the reported
                        // location, so it follows the scaled coordinates.
                        faceInfoBean.setRectF(new RectF(minX, minY, maxX, maxY));
                        faceInfos.add(faceInfoBean);
                    }
                    // All faces are delivered in one call, on the thread running this task, not
                    // posted elsewhere.
                    faceCallback.onFacesDetected(faceInfos, true);
                    return;
                }
                faceCallback.onDetectFailed(true);
                return;
            case 1:
                // The filter job does no work of its own here; it hands the stored filter, bitmap
                // and flag to the filter's static helper.
                GPUImageCustomFilter.runSetBitmapTask((GPUImageCustomFilter) this.second, (Bitmap) this.first, this.flag);
                return;
            default:
                BlurRenderer blurRenderer = (BlurRenderer) this.first;
                boolean delete = this.flag;
                Project project = (Project) this.second;
                // A null renderer throws NullPointerException before any folder is touched, even
                // on the delete path, which does not otherwise use the renderer.
                Objects.requireNonNull(blurRenderer);
                // Delete path: each non-empty folder is cleared and its path set to null, so a
                // later load finds nothing to decode for it.
                if (delete) {
                    if (!TextUtils.isEmpty(project.projectBlur.normalPath)) {
                        FileUtil.clearFolder(project.projectBlur.normalPath);
                        project.projectBlur.normalPath = null;
                    }
                    if (!TextUtils.isEmpty(project.projectBlur.smartPath)) {
                        FileUtil.clearFolder(project.projectBlur.smartPath);
                        project.projectBlur.smartPath = null;
                    }
                    if (!TextUtils.isEmpty(project.projectBlur.radiusPath)) {
                        FileUtil.clearFolder(project.projectBlur.radiusPath);
                        project.projectBlur.radiusPath = null;
                    }
                    if (!TextUtils.isEmpty(project.projectBlur.roundPath)) {
                        FileUtil.clearFolder(project.projectBlur.roundPath);
                        project.projectBlur.roundPath = null;
                    }
                    if (!TextUtils.isEmpty(project.projectBlur.linePath)) {
                        FileUtil.clearFolder(project.projectBlur.linePath);
                        project.projectBlur.linePath = null;
                    }
                    if (!TextUtils.isEmpty(project.projectBlur.portraitPath)) {
                        FileUtil.clearFolder(project.projectBlur.portraitPath);
                        project.projectBlur.portraitPath = null;
                        return;
                    }
                    return;
                }
                // Load path: each non-empty path is decoded upright into its matching cachedBitmap
                // field. A null or empty path leaves that field as it was.
                if (!TextUtils.isEmpty(project.projectBlur.normalPath)) {
                    blurRenderer.cachedBitmap1 = BitmapUtil.decodeFileUpright(project.projectBlur.normalPath);
                }
                if (!TextUtils.isEmpty(project.projectBlur.smartPath)) {
                    blurRenderer.cachedBitmap2 = BitmapUtil.decodeFileUpright(project.projectBlur.smartPath);
                }
                if (!TextUtils.isEmpty(project.projectBlur.radiusPath)) {
                    blurRenderer.cachedBitmap3 = BitmapUtil.decodeFileUpright(project.projectBlur.radiusPath);
                }
                if (!TextUtils.isEmpty(project.projectBlur.roundPath)) {
                    blurRenderer.cachedBitmap4 = BitmapUtil.decodeFileUpright(project.projectBlur.roundPath);
                }
                if (!TextUtils.isEmpty(project.projectBlur.linePath)) {
                    blurRenderer.cachedBitmap5 = BitmapUtil.decodeFileUpright(project.projectBlur.linePath);
                    return;
                }
                return;
        }
    }
}
