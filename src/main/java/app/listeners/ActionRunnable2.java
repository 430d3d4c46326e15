/*
 * Runs one of several deferred actions against the target object with one integer argument, chosen
 * by the type code. Type 0 redraws a radial blur into an offscreen buffer for the blur screen.
 * Type 1 opens the next screens after the frame-rate share screen. Types 2 and 3 report a count
 * through the purchase manager. Type 4 resets export progress and starts face, body and
 * segmentation detection, or starts encoding when there is nothing to detect; it re-posts itself
 * while the engine is loading. Any other type stops a layout from intercepting touches, but only
 * if that layout's token still matches.
 */
package app.listeners;

import analytics.AnalyticsHelper;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.opengl.GLES20;

import app.detect.video.VideoDetectDecoder;
import app.detect.video.FaceTrackVideoDecoder;
import app.detect.video.PortraitSegmentVideoDecoder;
import app.gl.filter2.RadiusBlurFilter;
import app.util2.ThreadUtils;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateShareActivity;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager;
import com.prilaren.prettyo.bean.DetectBean;
import com.prilaren.prettyo.detect.video.DetectorManager;
import com.prilaren.prettyo.model.video.EditSegment;
import com.prilaren.prettyo.model.video.SegmentPool;
import com.prilaren.prettyo.view.XConstraintLayout;
import video.edit.DetectModule;
import video.edit.ExportFinishListener;
import video.edit.ExportModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ActionRunnable2 implements Runnable {
    /**
     * Selects the branch in run: 0 to 4 each have their own case, and every other value falls to
     * the layout-intercept branch.
     */
    public final int type;
    /**
     * Cast in run to the type that the chosen branch expects, so it must match type or run throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * Meaning depends on the branch: blur slider progress, a screen mode code, a count to upload,
     * a retry count, or an intercept token.
     */
    public final int value;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                BlurActivity blurActivity = (BlurActivity) this.target;
                int progress = this.value;
                if (blurActivity.radiusFilter != null) {
                    // The project's stored blur center is converted into image coordinates before
                    // the filter uses it.
                    PointF center = blurActivity.convertToImageCoords(blurActivity.project.projectBlur.getCenter());
                    RadiusBlurFilter radiusBlurFilter = blurActivity.radiusFilter;
                    radiusBlurFilter.centerX = center.x;
                    radiusBlurFilter.centerY = center.y;
                    // Radius is 40% of progress, truncated toward zero: progress 50 gives 20, 3
                    // gives 1 (1.2), and 2 gives 0 (0.8).
                    radiusBlurFilter.radius = (int) (progress * 0.4);
                }
                if (blurActivity.radiusFilter == null) {
                    return;
                }
                // When needsRender is set, the buffer and viewport are sized to the mask bitmap;
                // otherwise they are sized to the on-screen surface view.
                if (blurActivity.needsRender) {
                    blurActivity.spareBuffer.bindFrameBuffer(blurActivity.maskBitmap.getWidth(), blurActivity.maskBitmap.getHeight());
                    GLES20.glViewport(0, 0, blurActivity.maskBitmap.getWidth(), blurActivity.maskBitmap.getHeight());
                } else {
                    blurActivity.spareBuffer.bindFrameBuffer(blurActivity.surfaceView.getWidth(), blurActivity.surfaceView.getHeight());
                    GLES20.glViewport(0, 0, blurActivity.surfaceView.getWidth(), blurActivity.surfaceView.getHeight());
                }
                // The original texture is drawn through the blur into the bound buffer, and that
                // buffer's texture id is read before unbinding and kept as processedTexture.
                blurActivity.radiusFilter.draw(blurActivity.originalTexture);
                int attachedTexture = blurActivity.spareBuffer.getAttachedTexture();
                blurActivity.spareBuffer.unBindFrameBuffer();
                blurActivity.processedTexture = attachedTexture;
                // Asks the surface view to draw a new frame so the new processed texture is shown.
                blurActivity.surfaceView.requestFrameUpdate(blurActivity.surfaceTexture);
                return;
            case 1:
                // The target is cast to the frame-rate share screen and serves as the Context for
                // every intent below.
                Context context = (FrameRateShareActivity) this.target;
                int mode = this.value;
                Objects.requireNonNull(context);
                // Mode 5 opens the main screen with a flag asking for a model download. Modes 8
                // and 12 open the video album, and any other mode opens the photo album, each
                // marked with isOneMore.
                if (mode == 5) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("needDownloadModel", true);
                    context.startActivity(intent);
                    AnalyticsHelper.logEventWithValue("FA模板选择页_进入_more", "2.7");
                } else if (mode == 8) {
                    Intent intent = new Intent(context, AlbumVideoActivity.class);
                    intent.putExtra("mode", mode);
                    intent.putExtra("isOneMore", true);
                    context.startActivity(new Intent(context, MainActivity.class));
                    context.startActivity(intent);
                } else if (mode == 12) {
                    Intent intent = new Intent(context, AlbumVideoActivity.class);
                    intent.putExtra("mode", mode);
                    intent.putExtra("isOneMore", true);
                    context.startActivity(new Intent(context, MainActivity.class));
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, AlbumActivity.class);
                    intent.putExtra("mode", mode);
                    intent.putExtra("isOneMore", true);
                    context.startActivity(new Intent(context, MainActivity.class));
                    context.startActivity(intent);
                }
                return;
            case 2:
                ((ProCardPurchaseManager) this.target).uploadTimes(this.value);
                return;
            case 3:
                ((ProCardPurchaseManager.RequestCallback) this.target).manager.uploadTimes(this.value);
                return;
            case 4:
                ExportModule exportModule = (ExportModule) this.target;
                int retryCount = this.value;
                // Proceeds only while the engine exists, the module is not gone and retryCount is
                // at most 10. A chain started at 0 makes at most 11 attempts with 300 ms between
                // them, then stops without any notice.
                if (exportModule.engine != null && !exportModule.isGone() && retryCount <= 10) {
                    if (exportModule.engine.isLoading) {
                        // Try again shortly while the player is still busy
                        ThreadUtils.postDelayed(new ActionRunnable2(exportModule, retryCount + 1, 4), 300L);
                        return;
                    }
                    // Every progress counter and finish flag is reset first, so a repeated export
                    // does not carry over values from the previous run.
                    exportModule.totalProgress = 0;
                    exportModule.encodeProgress = 0;
                    exportModule.segmentProgress = 0;
                    exportModule.faceProgress = 0;
                    exportModule.bodyProgress = 0;
                    exportModule.faceFinished = false;
                    exportModule.bodyFinished = false;
                    exportModule.needSegmentDetect = true;
                    exportModule.processedTime = 0L;
                    // Total duration is the enhance range length; for example, a start of 2000000
                    // and an end of 7000000 give 5000000.
                    exportModule.totalDuration = exportModule.activity.projectEnhance.endTime - exportModule.activity.projectEnhance.startTime;
                    exportModule.updateProgress(true);
                    Objects.requireNonNull(exportModule.activity.detectModule);
                    // Each face segment becomes a DetectBean with the same start and end times,
                    // and this list is what the face detector receives.
                    List<EditSegment> allFaceSegments = SegmentPool.getInstance().getAllFaceSegments();
                    ArrayList<DetectBean> faceBeans = new ArrayList<>(allFaceSegments.size());
                    if (allFaceSegments.size() > 0) {
                        for (EditSegment editSegment : allFaceSegments) {
                            DetectBean detectBean = new DetectBean();
                            detectBean.setStartTimeUs(editSegment.startTime);
                            detectBean.setEndTimeUs(editSegment.endTime);
                            faceBeans.add(detectBean);
                        }
                    }
                    // With no face segments, the face side counts as finished at 100 before any
                    // detection starts.
                    if (faceBeans.size() <= 0) {
                        exportModule.faceProgress = 100;
                        exportModule.faceFinished = true;
                    }
                    // Body segments are turned into beans the same way, and an empty list marks
                    // the body side finished.
                    List<EditSegment> allBodySegments = SegmentPool.getInstance().getAllBodySegments();
                    ArrayList<DetectBean> bodyBeans = new ArrayList<>(allBodySegments.size());
                    if (allBodySegments.size() > 0) {
                        for (EditSegment editSegment2 : allBodySegments) {
                            DetectBean detectBean2 = new DetectBean();
                            detectBean2.setStartTimeUs(editSegment2.startTime);
                            detectBean2.setEndTimeUs(editSegment2.endTime);
                            bodyBeans.add(detectBean2);
                        }
                    }
                    if (bodyBeans.size() <= 0) {
                        exportModule.bodyProgress = 100;
                        exportModule.bodyFinished = true;
                    }
                    // Assigned before the checks below, which read detectModule.callback back;
                    // because it was just set, it is non-null there and the cast to
                    // ExportFinishListener holds.
                    exportModule.activity.detectModule.callback = new ExportFinishListener(exportModule);
                    // When both lists are empty, nothing needs detecting and encoding starts at
                    // once.
                    if (faceBeans.size() <= 0 && bodyBeans.size() <= 0) {
                        exportModule.startEncoding();
                    } else {
                        DetectModule detectModule = exportModule.activity.detectModule;
                        DetectModule.FinishCallback finishCallback;
                        // If face detection has already finished, the finish is reported straight
                        // to the listener instead of running the detector again. Otherwise the
                        // face detector, if one exists, is marked running and given the face
                        // beans.
                        if (detectModule.faceDone && (finishCallback = detectModule.callback) != null) {
                            ((ExportFinishListener) finishCallback).onFaceFinished();
                        } else {
                            FaceTrackVideoDecoder faceDetector = DetectorManager.firstDetector;
                            if (faceDetector != null) {
                                faceDetector.running = true;
                                faceDetector.startDetection(faceBeans);
                            }
                        }
                        DetectModule.FinishCallback finishCallback2;
                        // Body detection follows the same pattern, but the body detector is
                        // started through prepareDetect.
                        if (detectModule.bodyDone && (finishCallback2 = detectModule.callback) != null) {
                            ((ExportFinishListener) finishCallback2).onBodyFinished();
                        } else {
                            VideoDetectDecoder bodyDetector = DetectorManager.secondDetector;
                            if (bodyDetector != null) {
                                bodyDetector.running = true;
                                bodyDetector.prepareDetect(bodyBeans);
                            }
                        }
                        // Segmentation detection starts with a null list whenever any face or body
                        // work exists, regardless of whether face or body was already done.
                        PortraitSegmentVideoDecoder segmentDetector = DetectorManager.fourthDetector;
                        if (segmentDetector != null) {
                            segmentDetector.running = true;
                            segmentDetector.startDetection(null);
                        }
                    }
                }
                return;
            default:
                XConstraintLayout xConstraintLayout = (XConstraintLayout) this.target;
                // Interception is released only when the token equals the layout's current one and
                // the view is attached; if the token has changed since, this runnable does
                // nothing.
                if (this.value == xConstraintLayout.interceptToken && xConstraintLayout.isAttachedToWindow()) {
                    xConstraintLayout.setIntercept(false);
                    return;
                }
                return;
        }
    }

    /**
     * Arguments come in the order target, value, type, unlike the field order. For example, new
     * ActionRunnable2(module, 3, 4) is an export attempt with retry count 3.
     */
    public ActionRunnable2(Object obj, int i, int i2) {
        this.type = i2;
        this.target = obj;
        this.value = i;
    }
}
