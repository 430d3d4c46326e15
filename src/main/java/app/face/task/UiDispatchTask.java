package app.face.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;
import android.widget.RelativeLayout;

import com.welnolix.perfectme.bean.FaceInfoAnimBean;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.welnolix.perfectme.view.texture.EditTextureView;
import com.applovin.exoplayer2.m.VideoRendererEventListener;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.FaceAnimActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.activity.album.ApplyEditRunnable;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.ProjectAdjust;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;

import faceview.FaceMeshOverlay;
import analytics.AnalyticsHelper;

import app.core.EditHistory;
import app.core.EditorResources;
import app.core.HistoryItem;
import app.frame.FrameRecord;
import app.editor.StatusBase;
import app.export.EndCause;
import app.dialog2.AlbumFaResult;
import app.dialog2.ConfirmDialog;
import app.dialog2.FrameRateShareTask;
import app.dialog2.LoadingDialog2;
import app.enhance.dialog.EnhanceFailedDialog;
import thread.TaskExecutor;
import app.listeners.AdjustEditRunnable;
import app.listeners.DeScratchCallback;
import app.listeners.RetouchUndoHandler;
import app.listeners.ColorizeEditRunnable3;
import app.listeners.RetouchActivityHolder;
import app.listeners.MainActivityListener;
import app.listeners.BlurRunnable2;
import app.listeners.CompositeEditCallback3;
import app.listeners.RetouchTouchListener3;
import app.listeners.VideoExportCallback;
import app.listeners.MultiCallbackAdapter;
import app.util3.BitmapUtil;
import app.util3.ImageFilters;
import app.util3.ImageProcessor;
import util.ThreadUtil;
import app.util3.ToastUtil;
import app.util3.MmkvPrefs;
import listener2.TaskCallback;
import listener2.ValueReceiver;
import engine.ImageEngine;
import gl.GlHelper;
import texture.BitmapTextureLoader;

import java.util.List;

/**
 * 通用 UI 回调任务：将各种回调统一封装为 Runnable。
 * 回调类型由 taskId 决定。
 */
public final class UiDispatchTask implements Runnable {
    /**
     * Chooses the branch in run(). Each id expects specific runtime types in target and payload,
     * so a mismatched triple fails with a ClassCastException only when the task runs.
     */
    public final int taskId;
    public final Object target;
    public final Object payload;

    /**
     * Nothing is checked here; the casts happen in run().
     */
    public UiDispatchTask(Object target, Object payload, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (taskId) {
            // Posted by BackgroundTask after face detection; the callback always receives false as
            // its second argument from this path.
            case 0: {
                FaceDetector.FaceCallback faceCallback = (FaceDetector.FaceCallback) target;
                List<FaceInfoAnimBean> faceInfoBeans = (List<FaceInfoAnimBean>) payload;
                faceCallback.onFacesDetected((List) faceInfoBeans, false);
                return;
            }
            case 1: {
                AutoBeautyTextureView view = (AutoBeautyTextureView) target;
                Bitmap bitmap = (Bitmap) payload;
                // Without a renderer the view is left untouched and the bitmap is ignored.
                if (view.renderer == null) {
                    return;
                }
                // Order matters: the cache is marked stale, old framebuffers and the edit texture
                // are freed, buffers are rebuilt, and only then is a new texture created from the
                // bitmap. -1 marks the texture as absent in between.
                view.cacheReady = false;
                view.releaseFrameBuffers();
                view.deleteTexture(view.editTexture);
                view.editTexture = -1;
                view.initFrameBuffers();
                view.editTexture = GlHelper.createTexture(bitmap);
                // selectedFaceIndex is a static shared across views. Face info is applied only when
                // that index falls inside this view's list, so an empty or shorter list skips it.
                if (view.faceInfos != null && view.faceInfos.size() > EditTextureView.selectedFaceIndex) {
                    view.applyFaceInfo(view.faceInfos.get(EditTextureView.selectedFaceIndex), bitmap);
                }
                return;
            }
            case 2: {
                // Forwards the decoder counters to the dispatcher's static helper, unchanged.
                com.applovin.exoplayer2.b.AudioRendererEventListener.EventDispatcher.enabled((com.applovin.exoplayer2.b.AudioRendererEventListener.EventDispatcher) target,
                        (com.applovin.exoplayer2.c.DecoderCounters) payload);
                return;
            }
            case 3: {
                // Forwards the decoder name string to the dispatcher's static helper.
                VideoRendererEventListener.EventDispatcher.decoderReleased((VideoRendererEventListener.EventDispatcher) target, (String) payload);
                return;
            }
            case 4: {
                AdjustEditActivity activity = (AdjustEditActivity) target;
                TaskCallback callback = (TaskCallback) payload;
                // When the project is optimised, the original is denoised here, on whatever thread
                // runs this task, and stored as the temp image before the continuation is posted
                // to the main thread.
                if (activity.projectAdjust.isOptimised) {
                    Bitmap denoise = ImageFilters.denoise(ImageProcessor.getInstance().getOriginal(), false);
                    ImageProcessor.getInstance().setTemp(denoise);
                }
                ThreadUtil.postToMain(new AdjustEditRunnable(activity, callback));
                return;
            }
            case 5: {
                BlurActivity activity = (BlurActivity) target;
                Bitmap resultPreview = (Bitmap) payload;
                // Pixels with low alpha are cleared before the result is handed to the executor
                // for the next blur step.
                Bitmap blurred = BitmapUtil.clearLowAlphaPixels(resultPreview);
                TaskExecutor.execute(new BlurRunnable2(activity, blurred, 1));
                return;
            }
            case 6: {
                CollageFinishActivity.FinishCallback listener = (CollageFinishActivity.FinishCallback) target;
                // The payload must be an AlbumFaResult, not just any LoadingDialog2, or the cast
                // fails. The dialog is dismissed before the outer activity exits and finishes.
                LoadingDialog2 loadingDialog2 = (AlbumFaResult) payload;
                loadingDialog2.dismiss();
                CollageFinishActivity activity = listener.outer;
                activity.onExit();
                activity.finish();
                return;
            }
            case 7: {
                ColorizeEditActivity activity = (ColorizeEditActivity) target;
                Runnable r = (Runnable) payload;
                // The payload runnable is dropped silently if the activity is finishing or
                // destroyed.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                r.run();
                return;
            }
            case 8: {
                ColorizeEditActivity activity = (ColorizeEditActivity) target;
                Bitmap bitmap = (Bitmap) payload;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    // The follow-up is scheduled 640 ms later on both paths, so a finishing
                    // activity still receives it; only the flash animation and image update are
                    // skipped.
                    ThreadUtil.postDelayed(new ColorizeEditRunnable3(activity, 2), 640);
                    return;
                }
                GlEhContrastView view2 = activity.editView;
                view2.ivFlash.setVisibility(View.VISIBLE);
                view2.ivFlash.playAnimation();
                activity.editView.setImageWithLabels(bitmap, false, true, false);
                activity.editView.setContrastMode(1);
                MmkvPrefs.putInt2("times_using_colorization", 100);
                ThreadUtil.postDelayed(new ColorizeEditRunnable3(activity, 2), 640);
                return;
            }
            case 9: {
                CompositeEditActivity activity = (CompositeEditActivity) target;
                StatusBase statusBase = (StatusBase) payload;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // The analytics event name embeds the enhance type name for this status type.
                int i = statusBase.type;
                AnalyticsHelper.logEventWithValue(android.support.v4.media.TextHelpers.startBuilder("导入照片_编辑页_").append(activity.getEnhanceTypeName(i)).append("_失败").toString(), "5.2");
                activity.binding.processingView.setVisibility(View.INVISIBLE);
                String title = activity.getString(R.string.server_error_upload_title);
                String msg = activity.getString(R.string.server_error_upload_tip);
                int i2 = statusBase.state;
                // State mapping: 4 gives the upload texts, 5 or 6 the process texts, 9 the
                // download texts, and any other state (for example 7) keeps the upload defaults
                // set above.
                if (i2 != 4) {
                    if (i2 == 5 || i2 == 6) {
                        title = activity.getString(R.string.server_error_process_title);
                        msg = activity.getString(R.string.server_error_process_tip);
                    } else if (i2 == 9) {
                        title = activity.getString(R.string.server_error_download_title);
                        msg = activity.getString(R.string.server_error_download_tip);
                    }
                } else {
                    title = activity.getString(R.string.server_error_upload_title);
                    msg = activity.getString(R.string.server_error_upload_tip);
                }
                // The loading dialog is dismissed before the failure dialog appears; its callback
                // receives the same StatusBase so it can act on the failed request.
                activity.getLoadingDialog().dismiss();
                new EnhanceFailedDialog(activity, title, msg, new CompositeEditCallback3(activity, statusBase)).show();
                return;
            }
            case 10: {
                DeScratchActivity activity = (DeScratchActivity) target;
                StatusBase statusBase = (StatusBase) payload;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Same state-to-message mapping as id 9, but this branch clears the processing
                // flag and logs no analytics event.
                activity.processing = false;
                String title2 = activity.getString(R.string.server_error_upload_title);
                String msg2 = activity.getString(R.string.server_error_upload_tip);
                int i3 = statusBase.state;
                if (i3 != 4) {
                    if (i3 == 5 || i3 == 6) {
                        title2 = activity.getString(R.string.server_error_process_title);
                        msg2 = activity.getString(R.string.server_error_process_tip);
                    } else if (i3 == 9) {
                        title2 = activity.getString(R.string.server_error_download_title);
                        msg2 = activity.getString(R.string.server_error_download_tip);
                    }
                } else {
                    title2 = activity.getString(R.string.server_error_upload_title);
                    msg2 = activity.getString(R.string.server_error_upload_tip);
                }
                activity.getLoadingDialog().dismiss();
                new EnhanceFailedDialog(activity, title2, msg2, new DeScratchCallback(activity, statusBase)).show();
                return;
            }
            case 11: {
                EhVideoResultActivity activity = (EhVideoResultActivity) target;
                LoadingDialog2 loadingDialog2 = (AlbumFaResult) payload;
                // Dismisses the AlbumFaResult dialog, then runs the activity's exit handling
                // without finishing it.
                loadingDialog2.dismiss();
                activity.onExit();
                return;
            }
            case 12: {
                VideoExportCallback listener = (VideoExportCallback) target;
                EndCause endCause = (EndCause) payload;
                // Export outcome: errCode 1000 marks the server task state as 11, saves the
                // project and opens the result screen with the project id, 1001 does nothing, and
                // any other code starts a background follow-up.
                if (listener.activity.isDestroyed() || listener.activity.isFinishing()) {
                    return;
                }
                int i = endCause.errCode;
                if (i == 1000) {
                    listener.activity.project.projectVideoEnhance.enhanceVideoServerTask.state = 11;
                    DataManager.getInstance().saveProject(listener.activity.project);
                    Intent intent = new Intent(listener.activity, EhVideoResultActivity.class);
                    intent.putExtra("curProjectId", listener.activity.project.id);
                    listener.activity.startActivity(intent);
                    listener.activity.finish();
                    return;
                }
                if (i != 1001) {
                    ThreadUtil.runInBackground(new androidx.core.widget.c_2(listener, 19));
                    return;
                }
                return;
            }
            case 13: {
                FaceAnimActivity activity = (FaceAnimActivity) target;
                ValueReceiver valueReceiver = (ValueReceiver) payload;
                // The result params are stored and the project is saved before the receiver is
                // called, so the receiver gets the saved project. A null receiver just means save
                // only.
                activity.project.projectFaceAnim = activity.getResultParams();
                DataManager.getInstance().saveProject(activity.project);
                if (valueReceiver != null) {
                    valueReceiver.receive(activity.project);
                    return;
                }
                return;
            }
            case 14: {
                View v = (View) target;
                LoadingDialog2 loadingDialog2 = (AlbumFaResult) payload;
                // Re-enables the view, which presumably a click handler disabled, and closes the
                // dialog.
                v.setEnabled(true);
                loadingDialog2.dismiss();
                return;
            }
            case 15: {
                MainActivity activity = (MainActivity) target;
                Runnable taskRunnable = (Runnable) payload;
                // When start is blocked, the tip dialog is created once and reused for later
                // attempts.
                if (activity.canStart()) {
                    taskRunnable.run();
                } else {
                    if (activity.tipDialog == null) {
                        activity.tipDialog = new FrameRateShareTask(activity, new MainActivityListener(activity));
                    }
                    activity.tipDialog.show();
                }
                return;
            }
            case 16: {
                MainActivity activity = (MainActivity) target;
                LoadingDialog2 newDialog = (ConfirmDialog) payload;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                // Selection state is cleared and the edit bar hidden before the refresh, so the
                // adapter redraws with nothing selected.
                activity.projectAdapter.setSelectAll(false);
                activity.selectedProjects.clear();
                activity.editBar.setVisible(false);
                newDialog.dismiss();
                activity.projectAdapter.refresh();
                return;
            }
            case 17: {
                MusicAlbumFinishActivity.FinishCallback listener = (MusicAlbumFinishActivity.FinishCallback) target;
                LoadingDialog2 loadingDialog2 = (AlbumFaResult) payload;
                loadingDialog2.dismiss();
                MusicAlbumFinishActivity activity = listener.outer;
                activity.onExit();
                activity.finish();
                return;
            }
            case 18: {
                RetouchActivity activity = (RetouchActivity) target;
                PointF point = (PointF) payload;
                // isRenderReady is false while the touch point is set and a frame is requested for
                // the current tool, and true again on return.
                activity.isRenderReady = false;
                activity.mainProgram.setCurrPoint(point);
                activity.surfaceView.requestFrameUpdate(activity.selectMainTool);
                activity.isRenderReady = true;
                return;
            }
            case 19: {
                RetouchUndoHandler handler = (RetouchUndoHandler) target;
                FrameRecord r = (FrameRecord) payload;
                handler.activity.isRenderReady = false;
                // The recorded channel becomes the shared history texture and its inputBuffer
                // value goes to hideLoadingOnUi before the redraw. A follow-up is then posted to
                // the UI thread.
                EditHistory.instance.currentTexture = r.channel;
                handler.activity.hideLoadingOnUi = r.inputBuffer;
                handler.activity.surfaceView.requestFrameUpdate(handler.activity.selectMainTool);
                handler.activity.isRenderReady = true;
                handler.activity.runOnUiThread(new androidx.core.widget.c_2(handler, 28));
                return;
            }
            case 20: {
                RetouchActivityHolder holder = (RetouchActivityHolder) target;
                HistoryItem h = (HistoryItem) payload;
                // The decoded file yields two independent mutable copies, one for the activity and
                // one for the shared EditorResources, each replacing a recycled old bitmap. The
                // decoded original goes to the GL queue, and a null decode would fail at the first
                // copy.
                Bitmap bitmap = BitmapUtil.decodeFileUpright(h.value);
                BitmapUtil.recycleBitmap(holder.activity.cleanserResultBitmap);
                holder.activity.cleanserResultBitmap = bitmap.copy(bitmap.getConfig(), true);
                BitmapUtil.recycleBitmap(EditorResources.instance.bitmap);
                EditorResources.instance.bitmap = bitmap.copy(bitmap.getConfig(), true);
                holder.activity.surfaceView.queueEvent(new androidx.core.content.res.a_2(holder, bitmap, 18));
                return;
            }
            case 21: {
                RetouchActivityHolder holder = (RetouchActivityHolder) target;
                Bitmap bitmap = (Bitmap) payload;
                holder.activity.isRenderReady = false;
                // The previous shared texture is deleted before a new one is loaded, with -1
                // passed as the current id.
                EditorResources.instance.deleteTexture();
                EditorResources.instance.textureId = BitmapTextureLoader.loadTexture(bitmap, -1, false);
                holder.activity.surfaceView.requestFrameUpdate(holder.activity.selectMainTool);
                holder.activity.isRenderReady = true;
                return;
            }
            case 22: {
                RetouchTouchListener3 listener = (RetouchTouchListener3) target;
                // Same render-point update as id 18, reached through the touch listener's
                // activity.
                PointF p = (PointF) payload;
                listener.activity.isRenderReady = false;
                listener.activity.mainProgram.setCurrPoint(p);
                listener.activity.surfaceView.requestFrameUpdate(listener.activity.selectMainTool);
                listener.activity.isRenderReady = true;
                return;
            }
            case 23: {
                ToonPhotoActivity activity = (ToonPhotoActivity) target;
                List list = (List) payload;
                // Face detection is marked finished and face selection turned on before the
                // overlay is built.
                AppConfig config = AppConfig.instance;
                config.detecting = false;
                config.selectingFace = true;
                int containerWidth = activity.binding.imageContainer.getWidth();
                int containerHeight = activity.binding.imageContainer.getHeight();
                int imageWidth = ImageEngine.getInstance().getBitmap().getWidth();
                int imageHeight = ImageEngine.getInstance().getBitmap().getHeight();
                // Letterbox offset: for a 1000x500 image in an 800x800 container, ratio 2.0
                // exceeds 1.0, so startY = (800 - 0.5*800)/2 = 200 and startX stays 0, giving an
                // 800x400 overlay at (0, 200).
                float ratio = imageWidth / (imageHeight + 0f);
                float containerRatio = containerWidth / (containerHeight + 0f);
                float startX = 0f;
                float startY = 0f;
                if (ratio > containerRatio) {
                    startY = (containerHeight - (imageHeight / (imageWidth + 0f)) * containerWidth) / 2f;
                } else {
                    startX = (containerWidth - (imageWidth / (imageHeight + 0f)) * containerHeight) / 2f;
                }
                activity.binding.tipView.setVisibility(View.GONE);
                FaceMeshOverlay overlay = new FaceMeshOverlay(activity);
                // The overlay is sized to the image as scaled on screen inside the container, and
                // is positioned at the offset computed above.
                int overlayWidth = Math.round(containerWidth - 2f * startX);
                int overlayHeight = Math.round(containerHeight - 2f * startY);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(overlayWidth, overlayHeight);
                activity.binding.overlayContainer.addView(overlay, params);
                overlay.setX(startX);
                overlay.setY(startY);
                overlay.setFaces(list);
                // Taps on a face in the overlay are reported through this adapter, with id 7
                // selecting its behaviour.
                overlay.setCallback(new MultiCallbackAdapter(activity, 7));
                return;
            }
            case 24: {
                AlbumADEditActivity activity = (AlbumADEditActivity) target;
                TaskCallback callback = (TaskCallback) payload;
                // Same flow as id 4, but for the album adjust screen and its own continuation
                // runnable.
                if (activity.projectAdjust.isOptimised) {
                    Bitmap denoise = ImageFilters.denoise(ImageProcessor.getInstance().getOriginal(), false);
                    ImageProcessor.getInstance().setTemp(denoise);
                }
                ThreadUtil.postToMain(new ApplyEditRunnable(activity, callback));
                return;
            }
            case 25: {
                AlbumADEditActivity activity = (AlbumADEditActivity) target;
                AlbumADEditActivity.EditCallback callback = (AlbumADEditActivity.EditCallback) payload;
                // Optimise or filter is applied to the preview only when a preview exists and at
                // least one flag is set. A null result leaves the earlier result in place, and the
                // callback runs in every case.
                Bitmap result = ImageProcessor.getInstance().getPreview();
                ProjectAdjust pa = activity.projectAdjust;
                if (result != null && (pa.isOptimised || pa.isFiltered)) {
                    Bitmap resultPreview = ImageProcessor.applyOptimise(result, pa.optimiseParam, pa.intellFilterParam);
                    if (resultPreview != null) {
                        ImageProcessor.getInstance().setResult(resultPreview);
                    }
                }
                callback.onDone();
                return;
            }
            case 26: {
                AlbumFaEditActivity activity = (AlbumFaEditActivity) target;
                List list = (List) payload;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                // Detection is marked finished and face selection turned on, then the detected
                // faces are shown with a null second argument.
                ToastUtil.showToastWithDuration(activity.getString(R.string.detect_success), 0);
                activity.hideFaceLoading();
                AppConfig config = AppConfig.instance;
                config.detecting = false;
                config.selectingFace = true;
                activity.showFaces(list, null);
                list.size();
                return;
            }
            case 27: {
                AlbumSLEditActivity activity = (AlbumSLEditActivity) target;
                List list = (List) payload;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                ToastUtil.showToastWithDuration(activity.getString(R.string.detect_success), 0);
                activity.hideLoading();
                AppConfig config = AppConfig.instance;
                config.detecting = false;
                config.selectingFace = true;
                // The face count is saved first. With exactly one face, the shared static index is
                // set to 0, touch and face selection are switched off and that face is selected
                // without user input.
                activity.project.faceCount = list.size();
                if (list.size() == 1) {
                    EditTextureView.selectedFaceIndex = 0;
                    config.detecting = false;
                    config.touchEnabled = false;
                    config.selectingFace = false;
                    activity.selectSingleFace();
                    activity.touchView.invalidate();
                }
                activity.showFaces(list);
                return;
            }
            case 28: {
                AlbumSLEditActivity activity = (AlbumSLEditActivity) target;
                Bitmap bitmap = (Bitmap) payload;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // A contrast mode of 0 deselects the contrast button. Model projects then queue
                // the bitmap for drawing, while other projects go through the customize-click
                // path.
                if (activity.editView.getContrastMode() == 0) {
                    activity.btnChangeContrast.setSelected(false);
                }
                activity.getWindow().getDecorView().requestLayout();
                if (activity.project.isModel) {
                    activity.textureView.queueDrawBitmap(bitmap);
                } else {
                    activity.onCustomizeClick();
                }
                GlSFContrastView view3 = activity.editView;
                boolean isModel = activity.project.isModel;
                view3.setImage(bitmap, true, true, false);
                activity.updateUi();
                return;
            }
            default: { // case 29
                // Handles id 29 and any other id without a case, so every unknown id expects an
                // AlbumShowActivity and an AlbumFaResult.
                AlbumShowActivity activity = (AlbumShowActivity) target;
                LoadingDialog2 loadingDialog2 = (AlbumFaResult) payload;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                loadingDialog2.dismiss();
                activity.exitEdit();
                return;
            }
        }
    }
}
