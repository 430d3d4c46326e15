/*
 * Bundles a deferred step from one of many editing, album and sharing screens into a single
 * Runnable. The constructor stores a target, an argument and a branch number, and run() switches
 * on that number. Many branches hand follow-up work to another thread through
 * ThreadPool.postToMain, ThreadPool.postDelayed, runOnUiThread or a view's queueEvent, so one user
 * action often spans a background step and a later UI or GL step. Branch 26 schedules a new c0_2
 * with kind 25, chaining two branches of this class. Branches share state through singletons such
 * as AppConfig.instance, EditHistory.instance, EditorResources.instance, BitmapCache, EditSession
 * and ImageProcessor.
 */
package com.applovin.exoplayer2.b;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;

import com.welnolix.perfectme.view.texture.EditTextureView;
import com.applovin.exoplayer2.h.f0_2;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseInfoListener;
import com.velnoza.enhancefox.activity.album.AlbumFaEditActivity;
import com.velnoza.enhancefox.activity.album.VideoPreparedListener;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.bean.Video;
import com.velnoza.enhancefox.bean.video.ResultTemplate;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAdjust;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import app.enhance.dialog.EnhanceFailedDialog;
import analytics.AnalyticsHelper;
import app.core.EditHistory;
import app.core.EditorResources;
import app.core.HistoryItem;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import app.dialog2.AlbumFaResult;
import app.dialog2.AlbumSLDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.ProgressDialogHolder;
import app.dialog2.VideoHolder;
import files.FileUtil;
import app.frame.FrameRecord;
import history.HistoryEntry;
import app.listeners.ColorizeProgressCallback;
import app.listeners.EnhanceEditTask;
import app.listeners.EnhanceServerParamHandler;
import app.listeners.EnhanceVideoRunnable2;
import app.listeners.FaceAnimDismissListener;
import app.listeners.ImportCallback;
import app.listeners.ImportTask;
import app.listeners.MultiCallbackAdapter;
import app.listeners.RetouchActivityHolder;
import app.listeners.RetouchSurfaceCallback;
import app.listeners.RetouchTouchListener3;
import app.listeners.SelfieDialogCallback;
import app.listeners.SelfieResultTask;
import app.listeners.SelfieTask2;
import app.media.MediaMetadata;
import app.media.MediaType2;
import listener2.ValueReceiver;
import app.editor.StatusBase;
import app.face.task.AppConfig;
import app.face.task.UiCallbackTask;
import app.face.task.UiDispatchTask;
import app.util3.AssetCopier;
import app.util3.BitmapCache;
import app.util3.BitmapUtil;
import app.util3.EditSession;
import app.util3.GeometryUtil;
import app.util3.ImageProcessor;
import app.util3.MmkvPrefs;
import util.PathUtil;
import app.util3.ThreadPool;
import app.util3.ToastUtil;

/**
 * A Runnable that runs one of several unrelated actions. kind picks the branch, target is the
 * object acted on and arg is its argument, and each branch casts both to the types it expects.
 */
public final class c0_2 implements Runnable {
    /**
     * Branch selector set once by the constructor. Values 0 to 28 map to their own cases, and any
     * other value reaches the default case.
     */
    public final int kind;
    /**
     * Receiver of the action. Each branch casts it to the activity, callback or dispatcher type
     * that branch needs.
     */
    public final Object target;
    /**
     * Payload for the action, cast per branch. It may be a bitmap, list, status, intent, path or
     * callback, and only the default branch checks it for null.
     */
    public final Object arg;

    /**
     * Casts happen inside each case, so a target or arg of the wrong type is not caught at
     * construction and only throws ClassCastException when run() executes.
     */
    @Override // java.lang.Runnable
    public final void run() {
        // Every branch returns. A value of kind outside 0..28 falls through to the default branch and
        // is treated as the album edit save.
        switch (this.kind) {
            // Audio path: passes the decoder counters to the dispatcher's static disabled handler.
            case 0:
                AudioRendererEventListener.EventDispatcher.disabled((AudioRendererEventListener.EventDispatcher) this.target, (com.applovin.exoplayer2.c.DecoderCounters) this.arg);
                return;
            // Same as case 0 for the video renderer's dispatcher.
            case 1:
                com.applovin.exoplayer2.m.VideoRendererEventListener.EventDispatcher.disabled((com.applovin.exoplayer2.m.VideoRendererEventListener.EventDispatcher) this.target, (com.applovin.exoplayer2.c.DecoderCounters) this.arg);
                return;
            case 2:
                AdjustEditActivity adjustEditActivity = (AdjustEditActivity) this.target;
                List list = (List) this.arg;
                int i = AdjustEditActivity.DEFAULT_MODE;
                // Fails fast with NullPointerException if the target activity is null, before the
                // shared config is changed.
                Objects.requireNonNull(adjustEditActivity);
                // After face detection, leaves detection mode and enters face-selection mode on
                // the shared config, then adds one view per detected face from the list.
                AppConfig appConfig = AppConfig.instance;
                appConfig.detecting = false;
                appConfig.selectingFace = true;
                adjustEditActivity.addFaceView(list);
                return;
            case 3:
                AdjustEditActivity adjustEditActivity2 = (AdjustEditActivity) this.target;
                AdjustEditActivity.OnFinishListener onFinishListener = (AdjustEditActivity.OnFinishListener) this.arg;
                int i2 = AdjustEditActivity.DEFAULT_MODE;
                Objects.requireNonNull(adjustEditActivity2);
                // Post-processing of the adjust preview. Optimise and filter are reapplied only
                // when a preview exists and at least one of the two flags is set.
                Bitmap preview = ImageProcessor.getInstance().getPreview();
                if (preview != null) {
                    ProjectAdjust projectAdjust = adjustEditActivity2.projectAdjust;
                    if (projectAdjust.isOptimised || projectAdjust.isFiltered) {
                        Bitmap optimised = ImageProcessor.applyOptimise(preview, projectAdjust.optimiseParam, projectAdjust.intellFilterParam);
                        // A null return from applyOptimise leaves the previously stored result in
                        // place.
                        if (optimised != null) {
                            ImageProcessor.getInstance().setResult(optimised);
                        }
                    }
                }
                // onDone runs on every path, including a null preview or a failed optimise, so the
                // caller is always released.
                onFinishListener.onDone();
                return;
            case 4:
                AlbumActivity albumActivity = (AlbumActivity) this.target;
                Intent intent = (Intent) this.arg;
                Object obj = AlbumActivity.decodeLock;
                // Request code 101 is the value the activity receives back in onActivityResult for
                // this launch.
                albumActivity.startActivityForResult(intent, 101);
                return;
            case 5:
                AlbumVideoActivity albumVideoActivity = (AlbumVideoActivity) this.target;
                Video video = (Video) this.arg;
                int i3 = AlbumVideoActivity.DEFAULT_STATE;
                Objects.requireNonNull(albumVideoActivity);
                // Video import validation. Checks run in order, and only the first failing check
                // sets a hint message and logs its analytics event.
                MediaMetadata create = MediaMetadata.create(MediaType2.VIDEO, video.path);
                String str = "AlbumVideoActivity";
                Log.e(str, "onClickVideo: " + create);
                String str2 = null;
                // Duration must lie between 1000 and 180000 inclusive in getDuration's units. For
                // example, 999 or 180001 is rejected with the duration hint.
                if (video.getDuration() < 1000 || video.getDuration() > 180000) {
                    str2 = albumVideoActivity.getString(R.string.video_import_hint_duration);
                    AnalyticsHelper.logEventWithValue("视频增强_导入页_触发时长上限", "3.7");
                } else if (create.getDisplayWidth() > 2048 || create.getDisplayHeight() > 2048) {
                    str2 = albumVideoActivity.getString(R.string.video_import_hint_resolution);
                    AnalyticsHelper.logEventWithValue("视频增强_导入页_触发分辨率上限", "3.7");
                } else if (!create.isValid() || create.width == 0 || create.height == 0) {
                    str2 = albumVideoActivity.getString(R.string.video_import_hint_format);
                    AnalyticsHelper.logEventWithValue("视频增强_导入页_触发格式限制", "3.7");
                } else {
                    // On a freshly opened FileInputStream, available() serves as the file length.
                    // Bytes are divided by 1024 twice, so 115,343,360 bytes gives 110.0, which is
                    // over the 100 limit and rejected.
                    try (FileInputStream sizeStream = new FileInputStream(video.path)) {
                        if ((((1.0f * ((float) sizeStream.available())) / 1024.0f) / 1024.0f) > 100.0f) {
                            str2 = albumVideoActivity.getString(R.string.video_import_hint_size);
                            AnalyticsHelper.logEventWithValue("视频增强_导入页_触发大小上限", "3.7");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // str2 is null when every check passed. Either way it goes to a UI-thread task
                // together with the video and its metadata.
                albumVideoActivity.runOnUiThread(new f0_2(albumVideoActivity, str2, video, create, 1));
                return;
            case 6:
                ImportCallback importCallback = (ImportCallback) this.target;
                ImportParam importParam = (ImportParam) this.arg;
                BaseActivity baseActivity = importCallback.activity;
                // The import task is built up front and handed to the confirmation dialog, which
                // is shown with the use-code tip text.
                ImportTask importTask = new ImportTask(importCallback, importParam);
                Objects.requireNonNull(baseActivity);
                new ConfirmDialog(baseActivity, R.string.use_code_secondly_tips, importTask).show();
                return;
            case 7:
                CollageFinishActivity collageFinishActivity = (CollageFinishActivity) this.target;
                AlbumFaResult albumFaResult = (AlbumFaResult) this.arg;
                int i4 = CollageFinishActivity.DEFAULT_STATE;
                // Repeated guard in many branches: no views or dialogs are touched once the
                // activity is finishing or destroyed.
                if (!collageFinishActivity.isFinishing() && !collageFinishActivity.isDestroyed()) {
                    // The save-progress dialog is dismissed before onSaveDone, so the completion
                    // handling runs without it on screen.
                    albumFaResult.dismiss();
                    collageFinishActivity.onSaveDone();
                    return;
                }
                return;
            case 8:
                ColorizeEditActivity colorizeEditActivity = (ColorizeEditActivity) this.target;
                StatusBase statusBase = (StatusBase) this.arg;
                int i5 = ColorizeEditActivity.sEventCounter;
                if (!colorizeEditActivity.isFinishing() && !colorizeEditActivity.isDestroyed()) {
                    // Server failure handler for colorize. It resets the server-start state and
                    // hides the process tip before choosing the error texts.
                    colorizeEditActivity.setServerStartState(false);
                    colorizeEditActivity.processTipView.setVisibility(View.INVISIBLE);
                    String string = colorizeEditActivity.getString(R.string.server_error_upload_title);
                    String string2 = colorizeEditActivity.getString(R.string.server_error_upload_tip);
                    // Maps the failure state to dialog texts. 4 gives upload texts, 5 or 6 give
                    // processing texts, and 9 gives download texts. Any other state keeps the
                    // upload texts set above but logs no event, so state 9 shows download texts
                    // with no analytics call.
                    int i6 = statusBase.state;
                    if (i6 != 4) {
                        if (i6 == 5 || i6 == 6) {
                            string = colorizeEditActivity.getString(R.string.server_error_process_title);
                            string2 = colorizeEditActivity.getString(R.string.server_error_process_tip);
                            AnalyticsHelper.logEventWithValue("黑白上色_超分_处理失败弹窗", "2.6");
                        } else if (i6 == 9) {
                            string = colorizeEditActivity.getString(R.string.server_error_download_title);
                            string2 = colorizeEditActivity.getString(R.string.server_error_download_tip);
                        }
                    } else {
                        string = colorizeEditActivity.getString(R.string.server_error_upload_title);
                        string2 = colorizeEditActivity.getString(R.string.server_error_upload_tip);
                        AnalyticsHelper.logEventWithValue("黑白上色_超分_上传失败弹窗", "2.6");
                    }
                    // The progress dialog is closed before the failure dialog opens. The callback
                    // receives the same status so a retry can use it.
                    colorizeEditActivity.getServerProgressDialog().dismiss();
                    new EnhanceFailedDialog(colorizeEditActivity, string, string2, new ColorizeProgressCallback(colorizeEditActivity, statusBase)).show();
                    return;
                }
                return;
            case 9:
                DeScratchActivity deScratchActivity = (DeScratchActivity) this.target;
                Bitmap bitmap = (Bitmap) this.arg;
                int i7 = DeScratchActivity.DEFAULT_STATE;
                if (!deScratchActivity.isFinishing() && !deScratchActivity.isDestroyed()) {
                    // Adopts the loaded bitmap as the source. It becomes the cache's primary
                    // bitmap, the edit view's origin and the concat filter's bitmap.
                    deScratchActivity.sourceBitmap = bitmap;
                    BitmapCache.getInstance().setPrimaryBitmap(deScratchActivity.sourceBitmap);
                    deScratchActivity.binding.editView.setOriginBm(deScratchActivity.sourceBitmap);
                    deScratchActivity.concatFilter.setBitmap(deScratchActivity.sourceBitmap, false);
                    deScratchActivity.concatFilter.setSubLine(1.0f);
                    deScratchActivity.binding.editView.setFilter(deScratchActivity.filterGroup);
                    deScratchActivity.binding.topLoadingView.setVisibility(View.GONE);
                    return;
                }
                return;
            case 10:
                EhVideoResultActivity ehVideoResultActivity = (EhVideoResultActivity) this.target;
                AlbumFaResult albumFaResult2 = (AlbumFaResult) this.arg;
                // Saves the project on the current thread, then posts the UI follow-up with the
                // result dialog to the main thread.
                ehVideoResultActivity.saveProject(ehVideoResultActivity.project);
                ThreadPool.postToMain(new UiDispatchTask(ehVideoResultActivity, albumFaResult2, 11));
                return;
            case 11:
                EnhanceEditActivity enhanceEditActivity = (EnhanceEditActivity) this.target;
                Bitmap bitmap2 = (Bitmap) this.arg;
                int i8 = EnhanceEditActivity.DEFAULT_MODE;
                // The flash animation and after-image display run only while the activity is
                // alive.
                if (!enhanceEditActivity.isFinishing() && !enhanceEditActivity.isDestroyed()) {
                    GlEhContrastView glEhContrastView = enhanceEditActivity.editView;
                    glEhContrastView.ivFlash.setVisibility(View.VISIBLE);
                    glEhContrastView.ivFlash.playAnimation();
                    enhanceEditActivity.editView.setImageWithLabels(bitmap2, false, true, false);
                    enhanceEditActivity.showCompletedToast();
                    enhanceEditActivity.editView.setContrastMode(1);
                    enhanceEditActivity.editView.showAfterImage();
                }
                // The 640 ms delayed task is posted even when the activity is finishing, because
                // it sits outside the guard.
                ThreadPool.postDelayed(new EnhanceEditTask(enhanceEditActivity, 4), 640L);
                return;
            case 12:
                EnhanceServerParamHandler enhanceServerParamHandler = (EnhanceServerParamHandler) this.target;
                HistoryEntry historyEntry = (HistoryEntry) this.arg;
                EnhanceEditActivity enhanceEditActivity2 = enhanceServerParamHandler.activity;
                // The assignment copies the entry's result into project.curServerResult and tests
                // it in one step. Null means the history step has no server result to show.
                if ((enhanceEditActivity2.project.curServerResult = historyEntry.result) == null) {
                    Project project = enhanceEditActivity2.project;
                    project.curProject = null;
                    project.curServerResult = null;
                    // Undoing to a state with no server result: the current bitmap is recycled and
                    // cleared, the effect flags are reset and a main-thread task is posted.
                    BitmapUtil.recycleBitmap(enhanceEditActivity2.curBitmap);
                    EnhanceEditActivity enhanceEditActivity3 = enhanceServerParamHandler.activity;
                    enhanceEditActivity3.curBitmap = null;
                    Project project2 = enhanceEditActivity3.project;
                    project2.isColorized = false;
                    project2.isTooned = false;
                    project2.isDescratched = false;
                    enhanceEditActivity3.project.isTooned = false;
                    ThreadPool.postToMain(new androidx.core.widget.a_2(enhanceServerParamHandler, 21));
                } else {
                    Project project3 = historyEntry.project;
                    if (project3 != null) {
                        // With a result present, only the flag matching the entry's project type
                        // is cleared. Type 1 clears colorized, 11 clears tooned and 9 clears
                        // descratched, and other types change nothing. Then the custom result is
                        // reloaded.
                        int i9 = project3.type;
                        if (i9 == 1) {
                            enhanceEditActivity2.project.isColorized = false;
                        } else if (i9 == 11) {
                            enhanceEditActivity2.project.isTooned = false;
                            enhanceEditActivity2.project.isTooned = false;
                        } else if (i9 == 9) {
                            enhanceEditActivity2.project.isDescratched = false;
                        }
                    }
                    EnhanceEditActivity.loadCustomResult(enhanceEditActivity2);
                }
                return;
            case 13:
                EnhanceEditActivity.LogCallback logCallback = (EnhanceEditActivity.LogCallback) this.target;
                String str3 = (String) this.arg;
                // Appends the given text to the log of the activity that the callback holds.
                EnhanceEditActivity.appendLog(logCallback.activity, str3);
                return;
            case 14:
                EnhanceVideoActivity enhanceVideoActivity = (EnhanceVideoActivity) this.target;
                StatusBase statusBase2 = (StatusBase) this.arg;
                // Video pre-processing completion. A status counts as finished task 1 or task 2
                // only when its name matches that task's name and the task's remark path exists on
                // disk.
                ProjectVideoEnhance projectVideoEnhance = enhanceVideoActivity.projectVideoEnhance;
                if (projectVideoEnhance != null) {
                    // A null project or null status name skips the marking, but the flags are
                    // still checked below.
                    String str4 = statusBase2.name;
                    if (str4 != null) {
                        StatusBase statusBase3 = projectVideoEnhance.preVideoEnhanceServerTask1;
                        if (statusBase3 != null && str4.equals(statusBase3.name) && new File(enhanceVideoActivity.projectVideoEnhance.preVideoEnhanceServerTask1.remark).exists()) {
                            enhanceVideoActivity.task1Done = true;
                        }
                        StatusBase statusBase4 = enhanceVideoActivity.projectVideoEnhance.preVideoEnhanceServerTask2;
                        if (statusBase4 != null && statusBase2.name.equals(statusBase4.name) && new File(enhanceVideoActivity.projectVideoEnhance.preVideoEnhanceServerTask2.remark).exists()) {
                            enhanceVideoActivity.task2Done = true;
                        }
                    }
                }
                // The flags live on the activity, so two separate runs, one per finished task,
                // together trigger the next step. The second run of either order posts the
                // follow-up.
                if (enhanceVideoActivity.task1Done && enhanceVideoActivity.task2Done) {
                    ThreadPool.postToMain(new EnhanceVideoRunnable2(enhanceVideoActivity, 1));
                    return;
                }
                return;
            case 15:
                FaceAnimFinishActivity faceAnimFinishActivity = (FaceAnimFinishActivity) this.target;
                View view = (View) this.arg;
                int i10 = FaceAnimFinishActivity.DEFAULT_STATE;
                if (!faceAnimFinishActivity.isFinishing() && !faceAnimFinishActivity.isDestroyed()) {
                    // The preview dialog plays the face-animation result. It is told whether the
                    // template has music and whether sound is currently selected.
                    VideoHolder videoHolder = new VideoHolder(faceAnimFinishActivity, faceAnimFinishActivity.project.projectFaceAnim.resultPath, faceAnimFinishActivity.getTemplate().music != null, faceAnimFinishActivity.binding.btnSound.isSelected());
                    videoHolder.listener = new MultiCallbackAdapter(faceAnimFinishActivity, 4);
                    videoHolder.setOnDismissListener(new FaceAnimDismissListener(faceAnimFinishActivity, videoHolder));
                    videoHolder.show();
                    // The triggering view is re-enabled only on this live-activity path.
                    view.setEnabled(true);
                    return;
                }
                return;
            case 16:
                MainActivity mainActivity = (MainActivity) this.target;
                Project project4 = (Project) this.arg;
                boolean z = MainActivity.activityAlive;
                Objects.requireNonNull(mainActivity);
                // Decodes the project's origin image upright on the current thread into the shared
                // edit session, then continues on the UI thread.
                EditSession.getInstance().previewBitmap = BitmapUtil.decodeFileUpright(project4.curOrigin);
                mainActivity.runOnUiThread(new androidx.browser.trusted.d_2(mainActivity, project4, 10));
                return;
            case 17:
                MainActivity mainActivity2 = (MainActivity) this.target;
                List list2 = (List) this.arg;
                boolean z2 = MainActivity.activityAlive;
                if (!mainActivity2.isFinishing() && !mainActivity2.isDestroyed()) {
                    // Stores the face-animation list. Any model-download dialog is dismissed if
                    // showing and its reference is cleared even when it was not showing.
                    mainActivity2.faceAnims = list2;
                    Dialog dialog = mainActivity2.modelDownloadDialog;
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            mainActivity2.modelDownloadDialog.dismiss();
                        }
                        mainActivity2.modelDownloadDialog = null;
                    }
                    // A new progress dialog over the stored list replaces any previous
                    // face-animation dialog reference.
                    mainActivity2.faceAnimDialog = new ProgressDialogHolder(mainActivity2, mainActivity2.faceAnims);
                    mainActivity2.faceAnimDialog.show();
                    return;
                }
                return;
            case 18:
                MusicAlbumFinishActivity musicAlbumFinishActivity = (MusicAlbumFinishActivity) this.target;
                AlbumFaResult albumFaResult3 = (AlbumFaResult) this.arg;
                int i11 = MusicAlbumFinishActivity.DEFAULT_STATE;
                // Saves the music album project on the current thread before posting the UI step
                // with the result dialog to the main thread.
                musicAlbumFinishActivity.saveProject();
                ThreadPool.postToMain(new UiCallbackTask(musicAlbumFinishActivity, albumFaResult3, 10));
                return;
            case 19:
                RetouchActivity retouchActivity = (RetouchActivity) this.target;
                Bitmap bitmap3 = (Bitmap) this.arg;
                boolean z3 = RetouchActivity.toolSwitchLocked;
                if (!retouchActivity.isFinishing() && !retouchActivity.isDestroyed()) {
                    retouchActivity.topLoading.setVisibility(View.INVISIBLE);
                    // Brush radius is derived from a shared value and the image width. With
                    // targetFps 40 and width 1000, f = 0.05 + 0.01 = 0.06 and the radius is 1000 ×
                    // 0.06 × 2 = 120. Brush and overlay get the same radius.
                    float f = (EditHistory.targetFps / 800.0f) + 0.01f;
                    RemovalPanelControl removalPanelControl = retouchActivity.adjustOffsetViewPosition;
                    float f2 = retouchActivity.imageSize.width * f * 2.0f;
                    removalPanelControl.brushMask.setRadius(f2);
                    removalPanelControl.maskOverlay.setRadius(f2);
                    // The panel zoom follows the content's current scaleX so the brush matches the
                    // displayed scale.
                    retouchActivity.adjustOffsetViewPosition.setZoom(retouchActivity.tabContent.getScaleX());
                    RemovalPanelControl removalPanelControl2 = retouchActivity.adjustOffsetViewPosition;
                    retouchActivity.tabContent.getTranslationX();
                    retouchActivity.tabContent.getTranslationY();
                    Objects.requireNonNull(removalPanelControl2);
                    // The new work bitmap is set before undo and redo are deselected and the state
                    // is reset, so the fresh image starts with an empty history.
                    retouchActivity.adjustOffsetViewPosition.setWorkBitmap(bitmap3);
                    RemovalPanelControl removalPanelControl3 = retouchActivity.adjustOffsetViewPosition;
                    RemovalPanelControl.Callback callback = removalPanelControl3.callback;
                    if (callback != null) {
                        RetouchActivity.RetouchActivityCallback retouchActivityCallback = (RetouchActivity.RetouchActivityCallback) callback;
                        retouchActivityCallback.activity.ivUndo.setSelected(false);
                        retouchActivityCallback.activity.ivRedo.setSelected(false);
                    }
                    // resetState runs before the panel is marked active and its masks are shown,
                    // then a frame is requested with the main tool.
                    removalPanelControl3.resetState();
                    removalPanelControl3.active = true;
                    removalPanelControl3.brushMask.setVisibility(View.VISIBLE);
                    removalPanelControl3.maskOverlay.setVisibility(View.VISIBLE);
                    removalPanelControl3.showMasks();
                    retouchActivity.surfaceView.requestFrameUpdate(retouchActivity.selectMainTool);
                    return;
                }
                return;
            case 20:
                RetouchSurfaceCallback retouchSurfaceCallback = (RetouchSurfaceCallback) this.target;
                FrameRecord frameRecord = (FrameRecord) this.arg;
                // isRenderReady is false while the shared texture fields and the loading flag are
                // updated, then set back to true after a frame is requested.
                retouchSurfaceCallback.activity.isRenderReady = false;
                EditHistory editHistory = EditHistory.instance;
                // Copies the frame record's channel and width into the shared history's texture
                // fields as they stand.
                editHistory.currentTexture = frameRecord.channel;
                editHistory.lastTexture = frameRecord.width;
                RetouchActivity retouchActivity2 = retouchSurfaceCallback.activity;
                retouchActivity2.hideLoadingOnUi = frameRecord.inputBuffer;
                retouchActivity2.surfaceView.requestFrameUpdate(retouchActivity2.selectMainTool);
                retouchSurfaceCallback.activity.isRenderReady = true;
                retouchSurfaceCallback.activity.runOnUiThread(new androidx.core.app.a_2(retouchSurfaceCallback, 25));
                return;
            case 21:
                RetouchActivityHolder retouchActivityHolder = (RetouchActivityHolder) this.target;
                HistoryItem historyItem = (HistoryItem) this.arg;
                Objects.requireNonNull(retouchActivityHolder);
                // Restores a history image from the path in the item. It replaces the activity's
                // current bitmap, and the old one is recycled first.
                Bitmap decodeFileUpright = BitmapUtil.decodeFileUpright(historyItem.value);
                BitmapUtil.recycleBitmap(retouchActivityHolder.activity.curBitmap);
                retouchActivityHolder.activity.curBitmap = decodeFileUpright;
                BitmapUtil.recycleBitmap(EditorResources.instance.bitmap);
                // The shared resources receive their own mutable copy, so recycling either bitmap
                // later does not affect the other.
                EditorResources.instance.bitmap = decodeFileUpright.copy(decodeFileUpright.getConfig(), true);
                // The GL work is queued on the surface's render thread with the decoded bitmap.
                retouchActivityHolder.activity.surfaceView.queueEvent(new UiDispatchTask(retouchActivityHolder, decodeFileUpright, 21));
                return;
            case 22:
                RetouchTouchListener3 retouchTouchListener3 = (RetouchTouchListener3) this.target;
                PointF pointF = (PointF) this.arg;
                // Render readiness is cleared around the point update and frame request, then
                // restored.
                retouchTouchListener3.activity.isRenderReady = false;
                retouchTouchListener3.activity.mainProgram.setCurrPoint(pointF);
                RetouchActivity retouchActivity3 = retouchTouchListener3.activity;
                retouchActivity3.surfaceView.requestFrameUpdate(retouchActivity3.selectMainTool);
                retouchTouchListener3.activity.isRenderReady = true;
                return;
            case 23:
                SelfieActivity selfieActivity = (SelfieActivity) this.target;
                EditTextureView editTextureView = (EditTextureView) this.arg;
                int i12 = SelfieActivity.sessionIndex;
                Objects.requireNonNull(selfieActivity);
                // Runs the follow-up on the texture view's GL thread rather than the caller's
                // thread.
                editTextureView.queueEvent(new UiCallbackTask(selfieActivity, editTextureView, 16));
                return;
            case 24:
                SelfieActivity selfieActivity2 = (SelfieActivity) this.target;
                List list3 = (List) this.arg;
                int i13 = SelfieActivity.sessionIndex;
                if (!selfieActivity2.isDestroyed() && !selfieActivity2.isFinishing()) {
                    // Face detection succeeded. The texture is reset and the config leaves
                    // detection for face selection, and faceCount records the list size.
                    ToastUtil.showToastWithDuration(selfieActivity2.getString(R.string.detect_success), 0);
                    selfieActivity2.resetTexture();
                    AppConfig appConfig2 = AppConfig.instance;
                    appConfig2.detecting = false;
                    appConfig2.selectingFace = true;
                    selfieActivity2.project.faceCount = list3.size();
                    // Exactly one face is chosen automatically at index 0, with touch and
                    // selection turned off. With zero or several faces, selection mode stays on
                    // for the user.
                    if (list3.size() == 1) {
                        EditTextureView.selectedFaceIndex = 0;
                        appConfig2.detecting = false;
                        appConfig2.touchEnabled = false;
                        appConfig2.selectingFace = false;
                        selfieActivity2.updateViews();
                        selfieActivity2.touchView.invalidate();
                    }
                    // The face list is passed on in every live case, including one face and zero
                    // faces.
                    selfieActivity2.setFaceList(list3);
                    return;
                }
                return;
            case 25:
                SelfieActivity selfieActivity3 = (SelfieActivity) this.target;
                Bitmap bitmap4 = (Bitmap) this.arg;
                int i14 = SelfieActivity.sessionIndex;
                if (!selfieActivity3.isFinishing() && !selfieActivity3.isDestroyed()) {
                    // Shows the enhanced selfie. The flash plays, the bitmap is queued for texture
                    // drawing, beauty parameters are reapplied, the view switches to contrast mode
                    // 2 and touch is unblocked.
                    GlSFContrastView glSFContrastView = selfieActivity3.editView;
                    glSFContrastView.ivFlash.setVisibility(View.VISIBLE);
                    glSFContrastView.ivFlash.playAnimation();
                    selfieActivity3.btnChangeContrast.setSelected(true);
                    selfieActivity3.textureView.queueDrawBitmap(bitmap4);
                    selfieActivity3.applyBeautyParams();
                    selfieActivity3.editView.setBitmaps(bitmap4, false, false, true);
                    selfieActivity3.editView.setContrastMode(2);
                    selfieActivity3.touchBlocked = false;
                }
                // The 640 ms follow-up is posted even if the activity is finishing, because it is
                // outside the guard.
                ThreadPool.postDelayed(new SelfieTask2(selfieActivity3, 4), 640L);
                return;
            case 26:
                SelfieActivity.EnhanceCallback enhanceCallback = (SelfieActivity.EnhanceCallback) this.target;
                Bitmap bitmap5 = (Bitmap) this.arg;
                // Acts only while the activity is alive and an enhance is still pending. A late
                // result after cancel is ignored.
                if (!enhanceCallback.activity.isDestroyed() && !enhanceCallback.activity.isFinishing() && enhanceCallback.activity.enhancePending) {
                    SelfieActivity selfieActivity4 = enhanceCallback.activity;
                    selfieActivity4.freshStart = false;
                    selfieActivity4.faceInfo.isBeautyVisible = true;
                    selfieActivity4.getTipDialog().dismiss();
                    // The follow-up dialog is created lazily on first use and then dismissed, so
                    // later calls reuse the same instance.
                    if (selfieActivity4.followUpDialog == null) {
                        selfieActivity4.followUpDialog = new AlbumSLDialog(selfieActivity4, new SelfieDialogCallback(selfieActivity4));
                    }
                    selfieActivity4.followUpDialog.dismiss();
                    selfieActivity4.touchBlocked = true;
                    selfieActivity4.freshStart = false;
                    selfieActivity4.refreshProState();
                    selfieActivity4.enhanceFinishAnimation.start();
                    // Model projects on first use take the longer path. With isModel true and a
                    // stored count of 0, case 25 of this class runs after 2100 ms and the count
                    // becomes 100. Every later run, and every non-model project, gets the result
                    // task after 1800 ms.
                    if (!selfieActivity4.project.isModel || MmkvPrefs.getInt2("times_using_selfie", 0) > 0) {
                        ThreadPool.postDelayed(new SelfieResultTask(selfieActivity4, bitmap5, 1), 1800L);
                    } else {
                        ThreadPool.postDelayed(new c0_2(selfieActivity4, bitmap5, 25), 2100L);
                        MmkvPrefs.putInt2("times_using_selfie", 100);
                    }
                    enhanceCallback.activity.updateViews();
                    return;
                }
                return;
            case 27:
                ShareActivity shareActivity = (ShareActivity) this.target;
                ResultTemplate resultTemplate = (ResultTemplate) this.arg;
                int i15 = ShareActivity.DEFAULT_PROJECT_TYPE;
                Objects.requireNonNull(shareActivity);
                // Builds a share image: the template's asset picture is drawn over the result
                // bitmap, which is warped into the template's quad.
                InputStream assetStream = AssetCopier.INSTANCE.openAsset(resultTemplate.getImageAssetPath());
                Bitmap decodeStream = BitmapFactory.decodeStream(assetStream);
                try {
                    // The stream is closed right after decoding; a close failure is only logged.
                    assetStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The output canvas matches the template image size and is filled with the
                // template background colour first.
                Bitmap createBitmap = Bitmap.createBitmap(decodeStream.getWidth(), decodeStream.getHeight(), decodeStream.getConfig());
                Canvas canvas = new Canvas(createBitmap);
                canvas.drawColor(Color.parseColor(resultTemplate.bgColor));
                // The shared paint is created once and reused by later runs on the same activity.
                if (shareActivity.paint == null) {
                    Paint paint = new Paint();
                    shareActivity.paint = paint;
                    paint.setAntiAlias(true);
                }
                // posInfo holds four corners as x,y pairs. The mapping further down makes indices
                // 0-1 top-left, 2-3 top-right, 4-5 bottom-left and 6-7 bottom-right.
                float[] fArr = resultTemplate.posInfo;
                Bitmap bitmap6 = shareActivity.resultBitmap;
                Bitmap copy = bitmap6.copy(bitmap6.getConfig(), false);
                float width = createBitmap.getWidth() / 2;
                float height = createBitmap.getHeight() / 2;
                PointF pointF2 = new PointF(fArr[0], fArr[1]);
                PointF pointF3 = new PointF(fArr[2], fArr[3]);
                PointF pointF4 = new PointF(fArr[4], fArr[5]);
                PointF pointF5 = new PointF(fArr[6], fArr[7]);
                // Top and bottom edges give max, the longer horizontal side. Left and right edges
                // give max2, the longer vertical side. f3 is the quad's apparent width-to-height
                // ratio.
                float distance = shareActivity.distance(pointF2, pointF3);
                float distance2 = shareActivity.distance(pointF4, pointF5);
                float distance3 = shareActivity.distance(pointF2, pointF4);
                float distance4 = shareActivity.distance(pointF3, pointF5);
                float max = Math.max(distance, distance2);
                float max2 = Math.max(distance3, distance4);
                float f3 = max / max2;
                // Recover the real aspect ratio of the quad in posInfo from its perspective before warping into it.
                float[] fArr2 = {fArr[0], fArr[1], 1.0f};
                float[] fArr3 = {fArr[2], fArr[3], 1.0f};
                float[] fArr4 = {fArr[4], fArr[5], 1.0f};
                float[] fArr5 = {fArr[6], fArr[7], 1.0f};
                // The quad corners are in homogeneous form. dot and dot2 scale the top-right and
                // bottom-left corners so that fArr6 and fArr7 are the vanishing-edge vectors from
                // the top-left corner.
                float[] cross = GeometryUtil.cross(fArr2, fArr5);
                float[] cross2 = GeometryUtil.cross(fArr3, fArr5);
                float dot = GeometryUtil.dot(cross, fArr4) / GeometryUtil.dot(cross2, fArr4);
                float dot2 = GeometryUtil.dot(GeometryUtil.cross(fArr2, fArr5), fArr3) / GeometryUtil.dot(GeometryUtil.cross(fArr4, fArr5), fArr3);
                float[] fArr6 = {(fArr3[0] * dot) - fArr2[0], (fArr3[1] * dot) - fArr2[1], (dot * fArr3[2]) - fArr2[2]};
                float[] fArr7 = {(fArr4[0] * dot2) - fArr2[0], (fArr4[1] * dot2) - fArr2[1], (dot2 * fArr4[2]) - fArr2[2]};
                float f5 = fArr6[0];
                float f6 = fArr6[1];
                float f7 = fArr6[2];
                float f8 = fArr7[0];
                float f9 = fArr7[1];
                float f10 = fArr7[2];
                float f11 = f7 * f10;
                // Estimates the squared focal length from the two edge vectors, with the principal
                // point at the canvas centre. abs keeps the square root from producing NaN when
                // noise makes the value negative.
                float sqrt = (float) Math.sqrt(Math.abs(1.0 / f11 * (f11 * height * height + (f6 * f9 - (f7 * f9 + f6 * f10) * height) + (f11 * width * width + (f5 * f8 - (f8 * f7 + f5 * f10) * width)))));
                Matrix matrix = new Matrix();
                // matrix is the camera matrix with focal sqrt and centre (width, height), and
                // matrix2 is its transpose. Their inverses give the metric used to measure the two
                // edge vectors.
                matrix.setValues(new float[]{sqrt, 0.0f, width, 0.0f, sqrt, height, 0.0f, 0.0f, 1.0f});
                Matrix matrix2 = new Matrix();
                matrix2.setValues(new float[]{sqrt, 0.0f, 0.0f, 0.0f, sqrt, 0.0f, width, height, 1.0f});
                Matrix matrix3 = new Matrix();
                matrix.invert(matrix3);
                Matrix matrix4 = new Matrix();
                matrix2.invert(matrix4);
                float[] fArr8 = new float[9];
                matrix4.getValues(fArr8);
                float[] fArr9 = new float[9];
                matrix3.getValues(fArr9);
                float dot3 = GeometryUtil.dot(GeometryUtil.multiplyMatrix(GeometryUtil.multiplyMatrix(fArr6, fArr8), fArr9), fArr6);
                // sqrt2 is the recovered true width-to-height ratio of the quad, taken as the
                // square root of the ratio of the two edge vectors' lengths under that metric.
                float sqrt2 = (float) Math.sqrt(dot3 / GeometryUtil.dot(GeometryUtil.multiplyMatrix(GeometryUtil.multiplyMatrix(fArr7, fArr8), fArr9), fArr7));
                Log.d("ShareActivity", "convert1: " + sqrt2);
                int i16 = 0;
                int i17 = 0;
                // Output size keeps one measured edge and derives the other from the true ratio.
                // With max 400, max2 300 and ratio 1.2 (below f3 ≈ 1.33), W = 400 and H =
                // (int)(400 / 1.2) = 333. A ratio of 1.5 gives H = 300 and W = 450.
                if (sqrt2 < f3) {
                    i16 = (int) max;
                    i17 = (int) ((i16 * 1.0f) / sqrt2);
                } else {
                    i17 = (int) max2;
                    i16 = (int) (i17 * 1.0f * sqrt2);
                }
                Log.d("ShareActivity", "convert1: W:" + i16 + " H:" + i17);
                // Fits the result into W×H while keeping its aspect. If the target is narrower
                // than the result, the result is scaled to the width and centred vertically. For W
                // = 400, H = 333 and an 800x400 result, the scale is 0.5, giving 400x200 at top
                // offset 66.
                float width2 = (1.0f * ((float) copy.getWidth())) / ((float) copy.getHeight());
                Matrix matrix5 = new Matrix();
                float f13 = sqrt2 < width2 ? (i16 * 1.0f) / copy.getWidth() : (i17 * 1.0f) / copy.getHeight();
                matrix5.setScale(f13, f13);
                Bitmap createBitmap2 = Bitmap.createBitmap(copy, 0, 0, copy.getWidth(), copy.getHeight(), matrix5, false);
                Bitmap createBitmap3 = Bitmap.createBitmap(i16, i17, createBitmap.getConfig());
                Canvas canvas2 = new Canvas(createBitmap3);
                if (sqrt2 < width2) {
                    canvas2.drawBitmap(createBitmap2, 0.0f, (int) ((i17 - (copy.getHeight() * f13)) / 2.0f), shareActivity.paint);
                } else {
                    canvas2.drawBitmap(createBitmap2, (int) ((i16 - (copy.getWidth() * f13)) / 2.0f), 0.0f, shareActivity.paint);
                }
                // The scaled copy is recycled once drawn into the rectangle bitmap.
                createBitmap2.recycle();
                Point[] point2Arr = new Point[4];
                Point[] point2Arr2 = new Point[4];
                // Source corners are listed clockwise from top-left so each pairs with the
                // matching rectangle corner below.
                point2Arr[0] = new Point(fArr[0], fArr[1]);
                point2Arr[1] = new Point(fArr[4], fArr[5]);
                point2Arr[2] = new Point(fArr[6], fArr[7]);
                point2Arr[3] = new Point(fArr[2], fArr[3]);
                point2Arr2[0] = new Point(0.0d, 0.0d);
                point2Arr2[1] = new Point(0.0d, i17);
                point2Arr2[2] = new Point(i16, i17);
                point2Arr2[3] = new Point(i16, 0.0d);
                // The transform maps the W×H rectangle onto the template quad. Warping into the
                // full canvas size leaves pixels outside the quad at zero under OpenCV's default
                // constant border.
                Mat transform = Imgproc.getPerspectiveTransform(new MatOfPoint2f(point2Arr2), new MatOfPoint2f(point2Arr));
                Mat mat = new Mat();
                Utils.bitmapToMat(createBitmap3, mat, false);
                Mat mat2 = new Mat();
                Imgproc.warpPerspective(mat, mat2, transform, new Size(createBitmap.getWidth(), createBitmap.getHeight()));
                Bitmap createBitmap4 = Bitmap.createBitmap(createBitmap.getWidth(), createBitmap.getHeight(), createBitmap.getConfig());
                Utils.matToBitmap(mat2, createBitmap4);
                // Mats hold native memory, so they are released explicitly rather than left to
                // garbage collection.
                transform.release();
                mat.release();
                mat2.release();
                createBitmap3.recycle();
                // The warped result is drawn first and the template picture on top, so the
                // template's own pixels overlay the result.
                canvas.drawBitmap(createBitmap4, 0.0f, 0.0f, shareActivity.paint);
                canvas.drawBitmap(decodeStream, 0.0f, 0.0f, shareActivity.paint);
                BitmapUtil.recycleBitmap(decodeStream);
                BitmapUtil.recycleBitmap(copy);
                // The finished bitmap is cached under the template name and then handed to a
                // main-thread task.
                shareActivity.bitmapCache.put(resultTemplate.name, createBitmap);
                ThreadPool.postToMain(new androidx.core.content.res.a_2(shareActivity, createBitmap, 21));
                return;
            case 28:
                AlbumFaChooseActivity albumFaChooseActivity = (AlbumFaChooseActivity) this.target;
                String str5 = (String) this.arg;
                // The path is set before the prepared and info listeners are attached.
                albumFaChooseActivity.binding.videoView.setVideoPath(str5);
                albumFaChooseActivity.binding.videoView.setOnPreparedListener(new VideoPreparedListener(albumFaChooseActivity, 0));
                albumFaChooseActivity.binding.videoView.setOnInfoListener(new AlbumFaChooseInfoListener(albumFaChooseActivity));
                return;
            default:
                AlbumFaEditActivity albumFaEditActivity = (AlbumFaEditActivity) this.target;
                ValueReceiver<Project> valueReceiver = (ValueReceiver) this.arg;
                int i18 = AlbumFaEditActivity.DEFAULT_VALUE;
                Objects.requireNonNull(albumFaEditActivity);
                // Default branch: saves the origin image if missing and queues the project save.
                // It then records the project id on the album photo and copies the project
                // directory into the album folder under FaProject/<id>.
                DataManager.getInstance().saveOriginIfMissing(albumFaEditActivity.project, albumFaEditActivity.getSourceBitmap());
                DataManager.getInstance().queueProjectSave(albumFaEditActivity.project);
                String projectDirPath = PathUtil.projectDir;
                String separator = File.separator;
                String sb = projectDirPath + separator + albumFaEditActivity.project.id;
                albumFaEditActivity.albumPhoto.updateFaId(albumFaEditActivity.project.id);
                FileUtil.copyDir(sb, albumFaEditActivity.albumPhoto.folderPath + separator + "FaProject" + separator + albumFaEditActivity.project.id);
                // The receiver is optional. When it is present, it is given the saved project
                // after the copy.
                if (valueReceiver != null) {
                    valueReceiver.receive(albumFaEditActivity.project);
                    return;
                }
                return;
        }
    }

    /**
     * Argument order is target, argument, then kind. For example, new c0_2(selfieActivity4,
     * bitmap5, 25) runs the selfie result display with that bitmap.
     */
    public c0_2(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.arg = obj2;
    }
}
