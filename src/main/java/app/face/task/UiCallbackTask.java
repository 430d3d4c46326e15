/*
 * Runs one of many unrelated follow-up steps (media checks, bitmap scaling and saving, dialog and
 * screen changes, GL texture and frame-buffer updates) from a single Runnable type. The
 * constructor stores two payload objects and an int type, and run() switches on the type and casts
 * first and second to the classes that branch expects, so a caller must pair each type with
 * matching payloads or the cast throws ClassCastException. Any type without its own case falls to
 * default, which saves a preview image. Several branches schedule more work when they finish: on
 * the main thread, after a delay, or on a task executor. One of these posts a new instance of this
 * class, so types 25 and 23 run as a chain. Branches that touch an activity usually check
 * isFinishing() and isDestroyed() first and skip UI changes when the screen is gone.
 */
package app.face.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.AssetPathUtil;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.welnolix.perfectme.view.texture.EditTextureView;
import com.applovin.exoplayer2.a.t_2;
import com.applovin.exoplayer2.a.u_2;
import com.applovin.exoplayer2.a.w_2;
import com.applovin.exoplayer2.b.c0_2;
import com.applovin.exoplayer2.m.VideoRendererEventListener;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.FaceAnimActivity;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.activity.album.AlbumCropActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLDialogCallback;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.activity.album.FaChooseDelayTask;
import com.velnoza.enhancefox.activity.album.GradientTitleRunnable;
import com.velnoza.enhancefox.activity.album.FaceChooseScrollListener;
import com.velnoza.enhancefox.activity.album.SLEditDelayRunnable;
import com.velnoza.enhancefox.activity.album.AlbumSLBitmapListener;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.adapter.AnimTemplateAdapter;
import com.velnoza.enhancefox.bean.Video;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.layoutmanager.CenterLayoutManager;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import app.editor.StatusBase;
import app.editor.StatusInfo;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import analytics.AnalyticsHelper;
import app.core.EditHistory;
import app.core.EditorResources;
import app.listeners.FaceDetectTask;
import app.listeners.IvCodeImportCallback;
import app.listeners.ClickRouter;
import app.listeners.ClickRouter2;
import app.listeners.ViewClickDispatcher;
import app.listeners.ClickHandler;
import app.listeners.UiTask;
import app.listeners.ViewClickDispatcher2;
import app.listeners.RetouchActivityHolder;
import app.listeners.RetouchSurfaceCallback;
import app.listeners.TopLoadingTask;
import app.listeners.RetouchTask5;
import app.listeners.ImportCallback2;
import app.listeners.ToonPhotoCallback3;

import app.util3.ThreadUtil;
import app.util3.ToastUtil;
import app.util3.FileUtil;
import app.util3.BitmapUtil;
import app.util3.GeometryUtil;
import app.util3.MmkvPrefs;
import app.util3.MediaUtil;
import app.util3.EnhanceConfigManager;

import app.click.FaceAnimExportPanel;
import app.click.FaceAnimExportController;

import app.dialog2.ExitConfirmDialog;
import app.dialog2.AlbumSLDialog;
import app.dialog2.AlbumFaResult;
import app.dialog2.CodeImportDialog;
import app.dialog2.LoadingDialog2;

import app.enhance.dialog.EnhanceFailedDialog;

import appstate.AppContext2;
import app.export.CpuInfo;
import app.dispatch.DispatchRunnable;
import engine.ImageEngine;
import thread.TaskExecutor;
import app.frame.FrameRecord;
import gl.FrameBuffer;
import gl.BitmapTextureLoader;
import app.media.MediaMetadata;
import app.media.MediaType2;
import app.dispatch2.TaskRunnable;

/**
 * Each instance is single-use data plus a selector: nothing is mutated after construction, and the
 * same instance may be posted again to repeat the same work.
 */
public final class UiCallbackTask implements Runnable {
    /**
     * Selects the branch in run(): 0 to 28 have their own case, and any other value takes the
     * default preview-save branch.
     */
    public final int type;
    /**
     * First payload. Usually the owning activity, listener or controller whose state the branch
     * reads and updates.
     */
    public final Object first;
    /**
     * Second payload. Usually the data that arrived, such as a bitmap, path, list or status, cast
     * to a branch-specific type.
     */
    public final Object second;

    /**
     * Type 24: replaces the shared edit bitmap with a downscaled copy of the result, saves the
     * project, then posts UiTask type 8 to the main thread. A failure at any step is logged, and
     * nothing is posted.
     */
    private final void scaleBitmapAndRefresh() {
        AlbumSLBitmapListener listener = (AlbumSLBitmapListener) first;
        Bitmap bitmap = (Bitmap) second;
        try {
            // The previous shared edit bitmap is recycled before being replaced, so nothing else
            // may still draw from it when this runs.
            AssetPathUtil.recycle(EnhanceConfigManager.getInstance().editBitmap);
            int width = bitmap.getWidth();
            // Target width is the result width divided by resultScale; for example, 3000 px with a
            // scale of 2 asks for 1500 px.
            EnhanceConfigManager.getInstance().editBitmap = AssetPathUtil.scale(bitmap, width / listener.activity.resultScale);
            // scale may hand back the same instance when no resize is needed, and recycling it
            // then would destroy the bitmap just stored.
            if (EnhanceConfigManager.getInstance().editBitmap != bitmap) {
                AssetPathUtil.recycle(bitmap);
            }
            // The project is saved only after editBitmap holds the scaled image, so the save sees
            // the new result.
            listener.activity.saveProject();
            // The UI follow-up is posted rather than run inline, so it reaches the main thread
            // even when this method runs on a worker.
            ThreadUtil.postToMain(new UiTask(listener,8));
        } catch (Exception e) {
            String str = "onFinish: ";
            androidx.appcompat.graphics.drawable.GeneralHelpers.logException(str, e, "GLAutoBeautyActivity");
        }
    }
    /**
     * Type 25: on a live activity that asked for enhancement, closes the enhance dialogs, blocks
     * touches, plays the finish animation and schedules the reveal of the result bitmap.
     */
    private final void onEnhanceFinished() {
        AlbumSLEditActivity.AlbumSLEditActivity2 callback = (AlbumSLEditActivity.AlbumSLEditActivity2) first;
        Bitmap bitmap = (Bitmap) second;
        // Nothing happens for a screen that is closing, and the delayed reveal is not scheduled
        // either.
        if (!callback.outer.isDestroyed() && !callback.outer.isFinishing()) {
            // Results that arrive when no enhancement was requested are dropped.
            if (callback.outer.enhanceRequested) {
                AlbumSLEditActivity activity = callback.outer;
                activity.showHints = false;
                activity.faceInfo.isBeautyVisible = true;
                activity.getEnhanceDialog().dismiss();
                // The result dialog is created lazily and then dismissed straight away, which
                // makes sure none is left on screen before the animation.
                if (activity.resultDialog == null) {
                    activity.resultDialog = new AlbumSLDialog(activity, new AlbumSLDialogCallback(activity));
                }
                activity.resultDialog.dismiss();
                // Touches stay blocked until the delayed reveal; the type-23 branch clears this
                // flag.
                activity.touchBlocked = true;
                activity.showHints = false;
                activity.markFreeTrial();
                activity.enhanceFinishAnimation.play();
                // A first-time model project (saved count of zero or less) takes the longer 2100
                // ms path into type 23 of this class. Every other case takes the 1800 ms path
                // through UiDispatchTask type 28.
                if (activity.project.isModel && MmkvPrefs.getInt("times_using_selfie", 0) <= 0) {
                    ThreadUtil.postDelayed(new UiCallbackTask(activity,bitmap,23), 2100L);
                    // Writing 100 makes the count positive, so later results take the 1800 ms
                    // path.
                    MmkvPrefs.putInt("times_using_selfie", 100);
                } else {
                    // The bitmap is handed on here and is not recycled in this method.
                    ThreadUtil.postDelayed(new UiDispatchTask(activity, bitmap, 28), 1800L);
                }

                // Runs right after the reveal is scheduled, before the delayed task fires, so the
                // visibility update sees touchBlocked true.
                callback.outer.updateViewVisibility();
            }
        }
    }

    /**
     * Type 26: same scale-and-save steps as type 24, then marks progress pending and runs UiTask
     * type 10 on the UI thread. There is no try/catch here, so an exception goes to whoever runs
     * this task.
     */
    private final void onExportFinished() {
        AlbumSLEditActivity.ExportListener listener = (AlbumSLEditActivity.ExportListener) first;
        Bitmap bitmap = (Bitmap) second;
        String str = "GLAutoBeautyActivity";
        // The log reads the bitmap size before scaling; a null bitmap throws here.
        Log.e(str, "onFinish: " + bitmap.getWidth() + " " + bitmap.getHeight());
        AssetPathUtil.recycle(EnhanceConfigManager.getInstance().editBitmap);
        int width = bitmap.getWidth();
        // The target width is again width divided by resultScale, now read through listener.outer.
        EnhanceConfigManager.getInstance().editBitmap = AssetPathUtil.scale(bitmap, width /listener.outer.resultScale);
        // The input is recycled only when scale produced a separate bitmap.
        if (EnhanceConfigManager.getInstance().editBitmap != bitmap) {
            AssetPathUtil.recycle(bitmap);
        }
        listener.outer.saveProject();
        // progressPending is set before the UI task is queued, so that task sees it true.
        listener.outer.progressPending = true;
        // runOnUiThread runs the task at once when already on the main thread and queues it
        // otherwise.
        listener.outer.runOnUiThread(new UiTask(listener,10));
    }

    /**
     * Type 28: one-time hint that moves the export pager to its second page the first time the
     * panel is shown and not paused.
     */
    private final void showFirstScrollHint() {
        FaceAnimExportPanel panel = (FaceAnimExportPanel) first;
        boolean[] scrolled = (boolean[]) second;
        // Returns without touching the saved flag when the panel is hidden or its activity is
        // gone, so the hint stays pending for a later try.
        if (!panel.panelShown || panel.activity.isDestroyed() || panel.activity.isFinishing()) {
            return;
        }
        // A paused panel clears the flag, so the hint is given up for good rather than shown
        // later.
        if (!panel.panelShown || panel.paused) {
            MmkvPrefs.putBoolean("KEY_FIRST_SCROLL_FACE_ANIM_VIDEO", false);
            return;
        }
        // The flag reads true when it was never stored, which makes the first eligible run scroll.
        if (MmkvPrefs.getBoolean("KEY_FIRST_SCROLL_FACE_ANIM_VIDEO", true)) {
            // Index 1 is the second page; the adapter must hold at least two pages.
            panel.panelBinding.viewPager.setCurrentItem(1);
            MmkvPrefs.putBoolean("KEY_FIRST_SCROLL_FACE_ANIM_VIDEO", false);
            // The caller shares this one-element array, and setting it tells the caller the scroll
            // came from this hint and not from the user.
            scrolled[0] = true;
            panel.exportDone = true;
        }
    }

    /**
     * Dispatches on type; each case casts first and second to its own payload classes. Cases 24,
     * 25, 26 and 28 hand off to the helper methods above.
     */
    @Override
    public void run() {

        // The case labels are not in numeric order, but Java matches by value, so order affects
        // only reading.
        switch (type){
            // Fallback for any type without a case: writes the bitmap to the edit history's
            // preview path as PNG.
            default:
                EditHistory history = (EditHistory) first;
                BitmapUtil.saveBitmapAs((Bitmap) second, history.previewPath, "png");

                break;

            // Type 27: export failure prompt whose Retry and Exit actions are wired after show().
            case 27:
                FaceAnimExportController controller = (FaceAnimExportController) first;
                String savedPath = (String) second;
                // The dialog is built from three localized strings: a failure message, a Retry
                // label and an Exit label.
                final ExitConfirmDialog exitConfirmDialog = new ExitConfirmDialog(controller.activity, controller.activity.getString(R.string.Processing_failed_Retry_export), controller.activity.getString(R.string.Retry), controller.activity.getString(R.string.Exit));
                exitConfirmDialog.show();
                // The handlers are assigned after show(), so taps land only once these fields are
                // set; the final value 8 selects the w_2 variant.
                exitConfirmDialog.onExit = new w_2(controller,exitConfirmDialog,8);
                // The retry handler keeps savedPath so the export can start again from the same
                // file.
                exitConfirmDialog.onRetry = new t_2(controller,exitConfirmDialog,savedPath,3);
                break;

            // Type 0: shows a short success toast, then hands the detected face data to the
            // callback.
            case 0:
                FaceDetectTask.FaceCallback faCallback = (FaceDetectTask.FaceCallback) first;
                FaceInfoBean faceInfoBean = (FaceInfoBean) second;
                // The toast uses the application context, so this branch does not depend on an
                // activity still being alive.
                ToastUtil.showToastWithDuration(BaseApplication.appContext.getResources().getString(R.string.detect_success), 0);
                faCallback.onFaceDetected(faceInfoBean);
                break;

            // Type 1: renders the beauty-filtered texture off-screen at source size and reads it
            // back as a bitmap for the finish listener.
            case 1:
                AutoBeautyTextureView textureView = (AutoBeautyTextureView) first;
                EditTextureView.FinishListener onFinishListener = (EditTextureView.FinishListener) second;
                // No EGL surface means no GL context to draw in, and then the listener is not
                // called at all.
                if (textureView.eglSurface != null) {
                    // Holding the view's lock keeps other users of that lock out of the texture
                    // and frame buffer while they are in use.
                    synchronized (textureView.lock) {
                        FrameBuffer frameBuffer = null;
                        try {
                            // Static flag raised for the length of the export; finally lowers it
                            // on every exit path.
                            SelfieActivity.exporting = true;
                            frameBuffer = new FrameBuffer();
                            // Returns the texture id holding the filtered image, and the
                            // pass-through draw below copies it into the bound frame buffer.
                            int texId = textureView.applyBeautyFilters(textureView.editTexture, true);
                            // The frame buffer and viewport both take the source bitmap's size, so
                            // the read-back has the original pixel size, for example 4000×3000 for
                            // a 4000×3000 source.
                            frameBuffer.bind(ImageEngine.getInstance().getSourceBitmap().getWidth(), ImageEngine.getInstance().getSourceBitmap().getHeight());
                            GLES20.glViewport(0, 0, ImageEngine.getInstance().getSourceBitmap().getWidth(), ImageEngine.getInstance().getSourceBitmap().getHeight());
                            textureView.passThroughFilter.draw(null, texId);
                            Bitmap exported = textureView.getResult();
                            frameBuffer.unbind();
                            // A null read-back skips the listener, and no error is reported to it.
                            if (exported != null) {
                                onFinishListener.onFinish(exported);
                            }
                        } catch (Exception e) {
                            Log.e("AutoBeautyTextureView", "doExport: " + e);
                        } finally {
                            if (frameBuffer != null) {
                                frameBuffer.release();
                            }
                            SelfieActivity.exporting = false;
                        }
                    }
                }
                break;
            // Types 2 to 4 only forward the pair to static event-dispatcher helpers, with the
            // first object as the dispatcher.
            case 2:
                com.applovin.exoplayer2.b.AudioRendererEventListener.EventDispatcher.audioSinkError((com.applovin.exoplayer2.b.AudioRendererEventListener.EventDispatcher) first, (Exception) second);
                break;
            case 3:
                com.applovin.exoplayer2.d.DrmSessionEventListener.EventDispatcher.e((com.applovin.exoplayer2.d.DrmSessionEventListener.EventDispatcher) first,
                        (com.applovin.exoplayer2.d.DrmSessionEventListener) second);
                break;
            case 4:
                VideoRendererEventListener.EventDispatcher.enabled((VideoRendererEventListener.EventDispatcher) first, (com.applovin.exoplayer2.c.DecoderCounters) second);
                break;


            // Type 5: checks an album video for import and passes the outcome to DispatchRunnable
            // type 2 on the UI thread. trim holds the first error message found, or null when the
            // video passes.
            case 5:
                AlbumVideoActivity videoActivity = (AlbumVideoActivity) first;
                Video aVideo = (Video) second;
                String trim = null;
                MediaMetadata metadata = MediaMetadata.create(MediaType2.VIDEO, aVideo.path);
                Log.e("AlbumVideoActivity", "onClickVideo: " + metadata);
                // Unreadable metadata or a zero dimension yields the unsupported-format message.
                if (!metadata.isValid()|| metadata.width == 0 || metadata.height == 0) {
                    AnalyticsHelper.logEventWithValue("插帧补帧_视频格式限制弹窗", "4.9");
                    trim = videoActivity.getString(R.string.video_import_unsupported_format);
                }
                // Each later check runs only while no message is set, so the first failing rule
                // wins. The duration limit is 1,000,000 µs, which is one second.
                if (TextUtils.isEmpty(trim) && metadata.durationUs < 1000000) {
                    AnalyticsHelper.logEventWithValue("插帧补帧_裁剪页_视频时长限制弹窗", "4.9");
                    trim = videoActivity.getString(R.string.video_cut_tip2);
                }
                // Resolution tiers use display size and go from largest to smallest: above 3840 is
                // always rejected. Above 2560 is rejected unless softwareDetected is set. Above
                // 1920 is rejected unless hardwareDetected is set.
                if (TextUtils.isEmpty(trim)) {
                    if (metadata.getDisplayWidth() > 3840 || metadata.getDisplayHeight() > 3840) {
                        AnalyticsHelper.logEventWithValue("插帧补帧_视频分辨率限制弹窗", "4.9");
                        trim = videoActivity.getString(R.string.video_import_unsupported_4k);
                    } else if (metadata.getDisplayWidth() > 2560 || metadata.getDisplayHeight() > 2560) {
                        if (!(CpuInfo.getInstance().softwareDetected)) {
                            AnalyticsHelper.logEventWithValue("插帧补帧_视频分辨率限制弹窗", "4.9");
                            trim = videoActivity.getString(R.string.video_import_unsupported_1080p);
                        }

                    } else if ((metadata.getDisplayWidth() > 1920 || metadata.getDisplayHeight() > 1920)
                            && !CpuInfo.getInstance().hardwareDetected
                    ) {
                        // Example: a 2048×1080 display size lands in this tier and is rejected
                        // when hardwareDetected is false.
                        AnalyticsHelper.logEventWithValue("插帧补帧_视频分辨率限制弹窗", "4.9");
                        trim = videoActivity.getString(R.string.video_import_unsupported_1080p);
                    }
                }
                // Frame-rate logging runs whether or not the video was rejected. Example: 29.97
                // fps falls into the fourth bucket (24 to 30).
                double fps = metadata.frameRate;
                // A rate of zero or less logs nothing, and rates above 240 match no bucket and
                // also log nothing.
                if (fps > 0.0f) {
                    if (fps <= 5.0) {
                        AnalyticsHelper.logEventWithValue("插帧补帧_导入页_视频帧率_0_5", "4.9");
                    } else if (fps <= 12.0) {
                        AnalyticsHelper.logEventWithValue("插帧补帧_导入页_视频帧率_5_12", "4.9");
                    } else if (fps <= 24.0) {
                        AnalyticsHelper.logEventWithValue("插帧补帧_导入页_视频帧率_12_24", "4.9");
                    } else if (fps <= 30.0) {
                        AnalyticsHelper.logEventWithValue("插帧补帧_导入页_视频帧率_24_30", "4.9");
                    } else if (fps <= 60.0) {
                        AnalyticsHelper.logEventWithValue("插帧补帧_导入页_视频帧率_30_60", "4.9");
                    } else if (fps <= 120.0) {
                        AnalyticsHelper.logEventWithValue("插帧补帧_导入页_视频帧率_60_120", "4.9");
                    } else if (fps <= 240.0) {
                        AnalyticsHelper.logEventWithValue("插帧补帧_导入页_视频帧率_120_240", "4.9");
                    }
                }
                // trim is null when every check passed, and the UI-side runnable branches on that
                // value.
                videoActivity.runOnUiThread(new DispatchRunnable(videoActivity,trim,aVideo,2));
                break;


            // Type 6: for a live activity, clears its loading and progress dialogs, then opens the
            // code import dialog for the received code.
            case 6:
                ImportCallback2 import2 = (ImportCallback2) first;
                String importCode = (String) second;
                // The same steps appear in type 8 for IvCodeImportActivity; the two differ only in
                // owner type and the w_2 variant number.
                if (!import2.owner.isFinishing() && !import2.owner.isDestroyed()) {
                    BaseActivity.getLoadingDialog(import2.owner).dismiss();
                    // The progress dialog is dismissed only when showing, while the loading dialog
                    // is always dismissed.
                    if (BaseActivity.getProgressDialog(import2.owner).isShowing()) {
                        BaseActivity.getProgressDialog(import2.owner).dismiss();
                    }
                    BaseActivity owner = import2.owner;
                    // The dialog callback keeps both the import callback and the code, so the code
                    // is ready when the user confirms.
                    CodeImportDialog importDialog = new CodeImportDialog(owner, new w_2(import2,importCode,4));
                    importDialog.show();
                }
                break;

            // Type 7: face detection finished, so this shows the face list and logs an analytics
            // event keyed by how many faces were found.
            case 7:
                FaceAnimActivity faceAnimActivity = (FaceAnimActivity) first;
                List list = (List) second;

                // Skipped entirely for a closing activity, so the loading view and the shared
                // detection flags are then left unchanged.
                if (!faceAnimActivity.isDestroyed() && !faceAnimActivity.isFinishing()) {
                    ToastUtil.showToastWithDuration(faceAnimActivity.getString(R.string.detect_success), 0);
                    faceAnimActivity.hideLoading();
                    // Detection state on the shared AppConfig is marked done before the face
                    // list is shown.
                    AppConfig action = AppConfig.instance;
                    action.detecting = false;
                    action.selectingFace = true;
                    faceAnimActivity.showFaceList(list, null);
                    // Sizes above 5 share one fixed label, while smaller sizes append the number,
                    // for example 3 gives a name ending in _3 and 0 ends in _0.
                    int size = list.size();
                    String label = size > 5 ? "FA编辑页_人脸数量_大于5" : "FA编辑页_人脸数量_" + size;
                    AnalyticsHelper.logEventWithValue(label, "2.7");
                }
                break;

            // Type 8: the IvCodeImportActivity counterpart of type 6.
            case 8:
                IvCodeImportCallback ivCodeImportCallback = (IvCodeImportCallback) first;
                String ivCode = (String) second;
                // The dialogs are read through static getters that take the activity.
                if (!ivCodeImportCallback.activity.isFinishing() && !ivCodeImportCallback.activity.isDestroyed()) {
                    IvCodeImportActivity.getLoadingDialog(ivCodeImportCallback.activity).dismiss();
                    if (IvCodeImportActivity.getProgressDialog(ivCodeImportCallback.activity).isShowing()) {
                        IvCodeImportActivity.getProgressDialog(ivCodeImportCallback.activity).dismiss();
                    }
                    IvCodeImportActivity act = ivCodeImportCallback.activity;
                    CodeImportDialog importDialog = new CodeImportDialog(act, new w_2(ivCodeImportCallback,ivCode,7));
                    importDialog.show();
                }
                break;

            // Type 9: opens a history project in the screen that matches its type, passing
            // fromPlace HISTORY and the project id where the target needs them.
            case 9:
                MainActivity mainActivity = (MainActivity) first;
                Project clickedProject = (Project) second;
                // Types 0 to 13 are handled, and any other value opens nothing.
                int tp = clickedProject.type;
                if (tp == 0) {
                    Intent m2Intent = new Intent(mainActivity, EnhanceEditActivity.class);
                    m2Intent.putExtra("fromPlace", "HISTORY");
                    m2Intent.putExtra("curProjectId", clickedProject.id);
                    mainActivity.startActivityForResult(m2Intent, 101);
                    AnalyticsHelper.logEventWithValue("历史页_历史页_图片增强编辑页", "1.0");
                } else if (tp == 1) {
                    Intent m2Intent = new Intent(mainActivity, ColorizeEditActivity.class);
                    m2Intent.putExtra("fromPlace", "HISTORY");
                    m2Intent.putExtra("curProjectId", clickedProject.id);
                    mainActivity.startActivityForResult(m2Intent, 101);
                } else if (tp == 2) {
                    Intent m2Intent = new Intent(mainActivity, BlurActivity.class);
                    m2Intent.putExtra("fromPlace", "HISTORY");
                    m2Intent.putExtra("curProjectId", clickedProject.id);
                    mainActivity.startActivityForResult(m2Intent, 101);
                } else if (tp == 3) {
                    Intent m2Intent = new Intent(mainActivity, RetouchActivity.class);
                    m2Intent.putExtra("fromPlace", "HISTORY");
                    m2Intent.putExtra("curProjectId", clickedProject.id);
                    mainActivity.startActivityForResult(m2Intent, 101);
                } else if (tp == 4) {
                    // Type 4 shows a loading bar and hands the project to background work instead
                    // of opening a screen from here.
                    mainActivity.topLoading.setVisibility(View.VISIBLE);
                    ThreadUtil.runInBackground(new c0_2(mainActivity, clickedProject, 16));
                } else if (tp == 5) {
                    Intent m2Intent = new Intent(mainActivity, FaceAnimFinishActivity.class);
                    m2Intent.putExtra("fromPlace", "HISTORY");
                    m2Intent.putExtra("curProjectId", clickedProject.id);
                    mainActivity.startActivityForResult(m2Intent, 101);
                } else if (tp == 6) {
                    Intent m2Intent = new Intent(mainActivity, AdjustEditActivity.class);
                    m2Intent.putExtra("fromPlace", "HISTORY");
                    m2Intent.putExtra("curProjectId", clickedProject.id);
                    mainActivity.startActivityForResult(m2Intent, 101);
                } else if (tp == 7) {
                    // Type 7 sends its project through the shared PhotoCutManager rather than
                    // intent extras, so it must be set before the activity starts.
                    PhotoCutManager.getInstance().setProject(clickedProject);
                    mainActivity.startActivityForResult(new Intent(mainActivity, AlbumDetailActivity.class), 101);
                } else if (tp == 8) {
                    // The video-enhance routes are tried in order: a finished server task, then
                    // basic mode, then portrait, then non-model projects. Anything left, a model
                    // project, goes to the result screen.
                    StatusInfo statusInfo = clickedProject.projectVideoEnhance.enhanceVideoServerTask;
                    if (statusInfo != null && statusInfo.isDone()) {
                        Intent m2Intent = new Intent(mainActivity, EhVideoResultActivity.class);
                        m2Intent.putExtra("curProjectId", clickedProject.id);
                        mainActivity.startActivity(m2Intent);
                    } else if (clickedProject.projectVideoEnhance.useBasic) {
                        Intent m2Intent = new Intent(mainActivity, EhVideoResultActivity.class);
                        m2Intent.putExtra("curProjectId", clickedProject.id);
                        mainActivity.startActivity(m2Intent);
                    } else if (clickedProject.projectVideoEnhance.usePortrait) {
                        Intent m2Intent = new Intent(mainActivity, VideoEditActivity.class);
                        m2Intent.putExtra("curProjectId", clickedProject.id);
                        m2Intent.putExtra("isHistory", true);
                        mainActivity.startActivity(m2Intent);
                    } else if (!clickedProject.isModel) {
                        Intent m2Intent = new Intent(mainActivity, EnhanceVideoActivity.class);
                        m2Intent.putExtra("fromPlace", "HISTORY");
                        m2Intent.putExtra("curProjectId", clickedProject.id);
                        mainActivity.startActivityForResult(m2Intent, 101);
                    } else {
                        Intent m2Intent = new Intent(mainActivity, EhVideoResultActivity.class);
                        m2Intent.putExtra("curProjectId", clickedProject.id);
                        mainActivity.startActivity(m2Intent);
                    }
                } else if (tp == 9) {
                    Intent m2Intent = new Intent(mainActivity, DeScratchActivity.class);
                    m2Intent.putExtra("fromPlace", "HISTORY");
                    m2Intent.putExtra("curProjectId", clickedProject.id);
                    mainActivity.startActivityForResult(m2Intent, 101);
                } else if (tp == 10) {
                    Intent m2Intent = new Intent(mainActivity, DeHazeActivity.class);
                    m2Intent.putExtra("fromPlace", "HISTORY");
                    m2Intent.putExtra("curProjectId", clickedProject.id);
                    mainActivity.startActivityForResult(m2Intent, 101);
                } else if (tp == 11) {
                    Intent m2Intent = new Intent(mainActivity, ToonPhotoActivity.class);
                    m2Intent.putExtra("fromPlace", "HISTORY");
                    m2Intent.putExtra("curProjectId", clickedProject.id);
                    mainActivity.startActivityForResult(m2Intent, 101);
                } else if (tp == 12) {
                    Intent m2Intent = new Intent(mainActivity, FrameRateActivity.class);
                    m2Intent.putExtra("fromPlace", "HISTORY");
                    m2Intent.putExtra("curProjectId", clickedProject.id);
                    mainActivity.startActivityForResult(m2Intent, 101);
                } else if (tp == 13) {
                    Intent m2Intent = new Intent(mainActivity, CompositeEditActivity.class);
                    m2Intent.putExtra("fromPlace", "HISTORY");
                    m2Intent.putExtra("curProjectId", clickedProject.id);
                    mainActivity.startActivityForResult(m2Intent, 101);
                }
                break;
            // Type 10: closes the dialog before telling the activity, so the follow-up runs with
            // the dialog already gone.
            case 10:
                MusicAlbumFinishActivity mAct = (MusicAlbumFinishActivity) first;
                AlbumFaResult faDialog = (AlbumFaResult) second;
                faDialog.dismiss();
                mAct.afterDialogDismiss();
                break;

            // Type 11: the shared one-element array makes the dismissal happen once, however many
            // copies of this task run.
            case 11:
                boolean[] dismissed = (boolean[]) first;
                AlbumFaResult faDialog2 = (AlbumFaResult) second;
                // The first run sets the flag and dismisses, and every later run does nothing.
                if (!dismissed[0]) {
                    dismissed[0] = true;
                    faDialog2.dismiss();
                }
                break;

            // Type 12: loads the retouch image, prepares its bitmaps, mask and size fields, then
            // waits for the render surface before posting the next step.
            case 12:
                RetouchActivity retouchActivity = (RetouchActivity) first;
                BitmapFactory.Options btOptions = (BitmapFactory.Options) second;
                // outWidth and outHeight are the decoded bounds; for example, 4000×3000 gives a
                // ratio of about 1.333.
                float aspectRatio = (btOptions.outWidth * 1.0f) / ((float) btOptions.outHeight);
                retouchActivity.containerRect = GeometryUtil.fitRect(retouchActivity.container.getWidth(), retouchActivity.container.getHeight(), aspectRatio);
                retouchActivity.previewFrame = GeometryUtil.fitRect(retouchActivity.container.getWidth(), retouchActivity.container.getHeight(), aspectRatio);
                retouchActivity.imageFrame = GeometryUtil.fitRect(retouchActivity.container.getWidth(), retouchActivity.container.getHeight(), aspectRatio);
                // Java's chained assignment stores the one imageFrame object in five fields, so
                // changing any of them in place changes them all.
                retouchActivity.imageRect = retouchActivity.displayRect = retouchActivity.touchRect = retouchActivity.displaySize = retouchActivity.imageSize = retouchActivity.imageFrame;
                Bitmap decoded = null;
                // History and cropped images are decoded at full size; other imports (a
                // content URI from the album) are scaled to maxSize.
                if (retouchActivity.fromHistory || retouchActivity.isCropped) {
                    // Full-size decoding keeps the pixels the history copy or crop was made from.
                    decoded = BitmapUtil.decodeFile(retouchActivity.imagePath);
                } else {
                    decoded = BitmapUtil.decodeUriScaled(retouchActivity.imagePath, retouchActivity.maxSize, new String[]{"png"});
                }
                retouchActivity.currentBitmap = decoded;
                // A failed decode reports the error and stops here, before any history, files or
                // mask are set up.
                if (decoded == null) {
                    retouchActivity.handleLoadError(true);
                    return;
                }
                // The edit history is set up from the decoded bitmap, and the wait further down
                // reads its canvasBitmap.
                EditHistory.instance.init(retouchActivity.project, decoded);
                // The working copy and the backup both go to the temp directory and differ only in
                // the _back suffix.
                retouchActivity.tempPath = FileUtil.getTempDir() + ".png";
                retouchActivity.pathForSaving = FileUtil.getTempDir() + "_back.png";
                // Both files are written before editing starts, so each holds the unedited decode.
                BitmapUtil.saveAsPng(retouchActivity.currentBitmap, retouchActivity.tempPath);
                BitmapUtil.saveAsPng(retouchActivity.currentBitmap, retouchActivity.pathForSaving);
                Bitmap current = retouchActivity.currentBitmap;
                // applyScale is a separate mutable copy, so drawing on it leaves currentBitmap
                // unchanged.
                retouchActivity.applyScale = current.copy(current.getConfig(), true);
                // An uncropped history project reloads its saved result. A fresh or cropped image
                // starts its result as a copy of the current bitmap.
                if (retouchActivity.fromHistory && !retouchActivity.isCropped) {
                    retouchActivity.cleanserResultBitmap = BitmapUtil.decodeFile(retouchActivity.project.projectRetouch.resultPath);
                } else {
                    Bitmap source = retouchActivity.currentBitmap;
                    retouchActivity.cleanserResultBitmap = source.copy(source.getConfig(), true);
                }
                // The mask takes the preview frame size, with the float width and height cut down
                // to ints, for example 1079.6 becomes 1079.
                retouchActivity.maskBitmap = Bitmap.createBitmap((int) retouchActivity.previewFrame.width, (int) retouchActivity.previewFrame.height, Bitmap.Config.ARGB_8888);
                Canvas maskCanvas = new Canvas(retouchActivity.maskBitmap);
                if (retouchActivity.paint == null) {
                    retouchActivity.paint = new Paint();
                    retouchActivity.paint.setFilterBitmap(true);
                }
                // Clearing the transfer mode makes the draw below a plain copy, whatever mode
                // earlier drawing left on the shared paint.
                retouchActivity.paint.setXfermode(null);
                // The whole applyScale bitmap is stretched into the mask at preview size.
                maskCanvas.drawBitmap(retouchActivity.applyScale, new Rect(0, 0, retouchActivity.applyScale.getWidth(), retouchActivity.applyScale.getHeight()), new RectF(0.0f, 0.0f, retouchActivity.previewFrame.width, retouchActivity.previewFrame.height), retouchActivity.paint);
                Bitmap loadedBitmap = retouchActivity.currentBitmap;

                // Cropped images skip this block and take their size from the project further
                // down.
                if (!retouchActivity.isCropped) {
                    if (retouchActivity.fromHistory) {
                        retouchActivity.imageWidth = retouchActivity.project.projectRetouch.albumPhotoW;
                        retouchActivity.imageHeight = retouchActivity.project.projectRetouch.albumPhotoH;
                        retouchActivity.cropRect = retouchActivity.project.projectRetouch.croppedRect;
                        retouchActivity.cropMatrix = retouchActivity.project.projectRetouch.matrixValue;
                        RectF croppedRect = retouchActivity.cropRect;
                        // A crop counts as restored only when both the rectangle and the matrix
                        // were saved.
                        if (croppedRect != null && retouchActivity.cropMatrix != null) {
                            retouchActivity.hasCropResult = true;
                        }
                    }
                    // Still-zero dimensions mean no size was recorded yet, so the decoded size is
                    // recorded in the project and crop setup runs on the current bitmap.
                    if (retouchActivity.imageWidth == 0 || retouchActivity.imageHeight == 0) {
                        retouchActivity.originalBitmap = loadedBitmap.copy(loadedBitmap.getConfig(), true);
                        retouchActivity.imageWidth = retouchActivity.currentBitmap.getWidth();
                        retouchActivity.imageHeight = retouchActivity.currentBitmap.getHeight();
                        retouchActivity.project.projectRetouch.albumPhotoW = retouchActivity.imageWidth;
                        retouchActivity.project.projectRetouch.albumPhotoH = retouchActivity.imageHeight;
                        retouchActivity.prepareCrop(retouchActivity.currentBitmap);
                    }
                }
                // Last fallback for cropped images: read the size saved in the project.
                if (retouchActivity.imageWidth == 0 || retouchActivity.imageHeight == 0) {
                    retouchActivity.imageWidth = retouchActivity.project.projectRetouch.albumPhotoW;
                    retouchActivity.imageHeight = retouchActivity.project.projectRetouch.albumPhotoH;
                }
                androidx.appcompat.graphics.drawable.GeneralHelpers.appendAndLogError(new StringBuilder("resize: ").append(retouchActivity.currentBitmap.getWidth()).append(", ").append(retouchActivity.currentBitmap.getHeight()).append(" / ").append(retouchActivity.applyScale.getWidth()).append(", ").append(retouchActivity.applyScale.getHeight()).append(" / ").append(retouchActivity.containerRect.width).append(", ").append(retouchActivity.containerRect.height).append(" / ").append(retouchActivity.previewFrame.width).append(", "), retouchActivity.previewFrame.height, "RetouchActivity");
                // Copies the history canvas so the preview can change without touching the
                // history's own bitmap.
                retouchActivity.previewBitmap = EditHistory.instance.canvasBitmap.copy(EditHistory.instance.canvasBitmap.getConfig(), true);
                // A missing or zero-width canvas counts as a load error.
                if (EditHistory.instance.canvasBitmap != null && EditHistory.instance.canvasBitmap.getWidth() != 0) {
                    try {
                        // Blocks the calling thread for up to 10 seconds waiting for the surface.
                        // On success, RetouchTask5 type 6 goes to the executor; on timeout, the
                        // error path runs.
                        if (retouchActivity.surfaceReadyLatch.await(10, TimeUnit.SECONDS)) {
                            TaskExecutor.post(new RetouchTask5(retouchActivity,6));
                            break;
                        } else {
                            retouchActivity.handleLoadError(true);
                            return;
                        }
                    } catch (Exception unused) {
                        // An interrupted or failed wait ends the branch quietly, without reporting
                        // a load error.
                        return;
                    }
                } else {
                    retouchActivity.handleLoadError(true);
                    break;
                }

            // Type 13: overwrites the backup file at pathForSaving with the given bitmap as PNG.
            case 13:
                RetouchActivity saveActivity = (RetouchActivity) first;
                Bitmap backBitmap = (Bitmap) second;
                BitmapUtil.saveBitmapAs(backBitmap, saveActivity.pathForSaving, "png");
                break;

            // Type 14: installs the recorded frame's textures and output buffer, redraws, then
            // runs TopLoadingTask type 1 on the UI thread.
            case 14:
                RetouchSurfaceCallback surfaceCallback = (RetouchSurfaceCallback) first;
                FrameRecord frameRecord = (FrameRecord) second;
                // renderReady is false while the textures are swapped and goes back to true once
                // the redraw is requested.
                surfaceCallback.activity.renderReady = false;
                EditHistory.instance.currentTexture = frameRecord.layer;
                EditHistory.instance.lastTexture = frameRecord.height;
                surfaceCallback.activity.hideLoadingOnUi = frameRecord.outputBuffer;
                // When the record carries no output buffer, a fresh GLFrameBuffer is made so later
                // drawing always has a target.
                if (surfaceCallback.activity.hideLoadingOnUi == null) {
                    surfaceCallback.activity.hideLoadingOnUi = new GLFrameBuffer();
                }
                // The redraw uses the currently selected main tool.
                surfaceCallback.activity.surfaceView.requestFrameUpdate(surfaceCallback.activity.selectMainTool);
                surfaceCallback.activity.renderReady = true;
                // The UI part comes last, after the render state is consistent again.
                surfaceCallback.activity.runOnUiThread(new TopLoadingTask(surfaceCallback, 1));
                break;

            // Type 15: replaces the editor texture with one loaded from the updated bitmap,
            // redraws, and tells the activity.
            case 15:
                RetouchActivityHolder holder = (RetouchActivityHolder) first;
                Bitmap updated = (Bitmap) second;
                holder.activity.renderReady = false;
                // The old resources are released before the new texture id is stored, which keeps
                // the previous texture from lingering.
                EditorResources.instance.release();
                EditorResources.instance.textureId = BitmapTextureLoader.loadTexture(updated, -1, true);
                holder.activity.surfaceView.requestFrameUpdate(holder.activity.selectMainTool);
                // TaskRunnable type 27 is posted to the executor before the activity hears about
                // the new bitmap.
                TaskExecutor.post(new TaskRunnable(holder, 27));
                holder.activity.onBitmapUpdated(updated);
                // Rendering is re-enabled only after the texture, redraw and callback are all in
                // place.
                holder.activity.renderReady = true;
                break;

            // Type 16: when a GL surface exists, asks the view to redraw the faces that are not
            // selected and passes a completion callback.
            case 16:
                SelfieActivity selfieActivity = (SelfieActivity) first;
                EditTextureView editTextureView = (EditTextureView) second;
                // The view must really be an AutoBeautyTextureView, or the cast below throws.
                if (editTextureView.eglSurface != null) {
                    ((AutoBeautyTextureView) editTextureView).redrawUnselectedFaces(new u_2(selfieActivity, editTextureView,6));
                    break;
                }
                break;

            // Type 17: the same scale, recycle and save steps as type 24, reaching the activity
            // through two outer links. It finishes with a_2 type 29 on the UI thread.
            case 17:
                SelfieActivity.AutoBeautyCallback.ExportListener exportListener = (SelfieActivity.AutoBeautyCallback.ExportListener) first;
                Bitmap result = (Bitmap) second;
                try {
                    // The old shared edit bitmap is recycled before being replaced.
                    AssetPathUtil.recycle(EnhanceConfigManager.getInstance().editBitmap);
                    int width = result.getWidth();
                    EnhanceConfigManager.getInstance().editBitmap = AssetPathUtil.scale(result, width / exportListener.outer.outer.resultScale);
                    // The input is recycled only when scaling produced a new bitmap.
                    if (EnhanceConfigManager.getInstance().editBitmap != result) {
                        AssetPathUtil.recycle(result);
                    }
                    exportListener.outer.outer.saveProject();
                    // The UI step is queued only after the save has finished.
                    exportListener.outer.outer.runOnUiThread(new androidx.core.app.a_2(exportListener,29));
                    break;
                } catch (Exception e) {
                    androidx.appcompat.graphics.drawable.GeneralHelpers.logException("onFinish: ", e, "GLAutoBeautyActivity");
                    break;
                }
            // Type 18: maps a failed server status to a title and tip and shows a failure dialog
            // that keeps the status.
            case 18:
                ToonPhotoActivity toonPhotoActivity = (ToonPhotoActivity) first;
                StatusBase statusBase = (StatusBase) second;
                if (!toonPhotoActivity.isFinishing() && !toonPhotoActivity.isDestroyed()) {
                    toonPhotoActivity.binding.loadingView.setVisibility(View.INVISIBLE);
                    // Mapping: 4 gives upload, 5 or 6 give processing, and 9 gives download. Any
                    // other state keeps the upload text but logs no upload event; for example,
                    // state 7 shows upload text.
                    int state = statusBase.state;
                    String title = toonPhotoActivity.getString(R.string.server_error_upload_title);
                    String tip = toonPhotoActivity.getString(R.string.server_error_upload_tip);
                    // The upload title and tip were already loaded as defaults, so state 4 only
                    // adds its analytics event.
                    if (state != 4) {
                        if (state != 5 && state != 6) {
                            if (state == 9) {
                                title = toonPhotoActivity.getString(R.string.server_error_download_title);
                                tip = toonPhotoActivity.getString(R.string.server_error_download_tip);
                            }
                        } else {
                            title = toonPhotoActivity.getString(R.string.server_error_process_title);
                            tip = toonPhotoActivity.getString(R.string.server_error_process_tip);
                            AnalyticsHelper.logEventWithValue("图片增强_超分_处理失败弹窗", "2.1");
                        }
                    } else {
                        title = toonPhotoActivity.getString(R.string.server_error_upload_title);
                        tip = toonPhotoActivity.getString(R.string.server_error_upload_tip);
                        AnalyticsHelper.logEventWithValue("图片增强_超分_上传失败弹窗", "2.1");
                    }
                    // The progress dialog closes before the failure dialog opens, so the two never
                    // show at once.
                    toonPhotoActivity.getProgressDialog().dismiss();
                    new EnhanceFailedDialog(toonPhotoActivity, title, tip, new ToonPhotoCallback3(toonPhotoActivity, statusBase)).show();
                    AnalyticsHelper.logEventWithValue("漫画滤镜_编辑页_处理失败", "4.1");
                }
                break;
            // Type 19: returns the cropped file path to the caller as RESULT_OK and closes the
            // crop screen.
            case 19:
                AlbumCropActivity albumCropActivity = (AlbumCropActivity) first;
                String path = (String) second;
                // The loading view is hidden first, in case finishing is delayed.
                albumCropActivity.binding.loadingView.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("cropResult", path);
                // The cropped file path goes back in cropResult.
                albumCropActivity.setResult(Activity.RESULT_OK, intent);
                albumCropActivity.finish();
                break;

            // Type 20: saves the edited file of every album photo to the gallery as JPEG, then
            // posts a follow-up with the same list to the main thread.
            case 20:
                AlbumDetailActivity albumDetailActivity = (AlbumDetailActivity) first;
                List items = (List) second;

                // An empty list saves nothing, but the main-thread follow-up is still posted.
                Iterator iterator = items.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    } else {
                        AlbumPhoto photo = (AlbumPhoto) iterator.next();
                        File fileForSaving = new File(photo.editPath);
                        MediaUtil.saveFileToGallery(albumDetailActivity, fileForSaving, "jpeg");
                    }

                }
                // The follow-up gets the same list, and a_2 type 23 is chosen by the final
                // argument.
                ThreadUtil.postToMain(new androidx.core.content.res.a_2(albumDetailActivity, items,23));
                break;

            // Type 21: after deletions, closes the album screen when no photos remain, or else
            // refreshes it and leaves selection mode.
            case 21:
                AlbumDetailActivity activity = (AlbumDetailActivity) first;
                LoadingDialog2 deleteDialog = (LoadingDialog2) second;
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    // An empty album sets the global refresh flag before finishing, so the screen
                    // shown next reloads.
                    if (activity.projectAlbum.albumPhotos.size() == 0) {
                        AppContext2.needRefresh = true;
                        deleteDialog.dismiss();
                        activity.finish();
                        break;
                    }
                    // Refresh first, then reset selection, then dismiss, so the dialog stays up
                    // until the list is current.
                    activity.refreshAlbumInfo();
                    activity.resetSelectionMode();
                    deleteDialog.dismiss();
                    break;
                }
                break;

            // Type 22: installs the template list into a horizontal centred RecyclerView, selects
            // the first template and wires every button of the choose screen.
            case 22:
                AlbumFaChooseActivity faAct = (AlbumFaChooseActivity) first;
                List allTemplates = (List) second;
                // A closing activity keeps its previous templates, and nothing is wired.
                if (faAct.isFinishing() || faAct.isDestroyed()) {
                    return;
                }
                // The activity and the adapter share the same list object.
                faAct.templates = allTemplates;
                CenterLayoutManager manager = new CenterLayoutManager(faAct);
                manager.setOrientation(RecyclerView.HORIZONTAL);
                faAct.binding.rvTemplates.setLayoutManager(manager);
                AnimTemplateAdapter adapter = new AnimTemplateAdapter(faAct);
                faAct.adapter = adapter;
                adapter.items = faAct.templates;
                // the first template starts selected
                adapter.selectedFlags = new int[adapter.items.size()];
                // Setting index 0 needs a non-empty list; an empty one throws here.
                adapter.selectedFlags[0] = 1;
                faAct.binding.rvTemplates.setAdapter(faAct.adapter);
                // Preview sizing and the gradient title are posted so they run after the views are
                // laid out.
                faAct.binding.previewContainer.post(new FaChooseDelayTask(faAct, 0));
                faAct.binding.tvTitle.post(new GradientTitleRunnable(faAct, 0));
                // Each listener gets the activity and a variant number that picks its action.
                faAct.binding.btnBack.setOnClickListener(new ViewClickDispatcher(faAct,14));
                faAct.adapter.clickListener = new FaceChooseScrollListener(faAct);
                faAct.binding.btnMake.setOnClickListener(new ClickRouter(faAct,14));
                faAct.binding.btnPrev.setOnClickListener(new ClickRouter2(faAct,15));
                faAct.binding.btnNext.setOnClickListener(new ViewClickDispatcher2(faAct,15));
                faAct.binding.btnPro.setOnClickListener(new ClickHandler(faAct,13));
                break;

            // Type 23: reveals the enhanced bitmap with a flash animation, draws it, applies
            // beauty settings and unblocks touches.
            case 23:
                AlbumSLEditActivity albumSLEditActivity = (AlbumSLEditActivity) first;
                Bitmap src = (Bitmap) second;
                // A closing activity gets no UI changes, but the delayed runnable below is still
                // posted.
                if (!albumSLEditActivity.isFinishing() && !albumSLEditActivity.isDestroyed()) {
                    albumSLEditActivity.editView.ivFlash.setVisibility(View.VISIBLE);
                    albumSLEditActivity.editView.ivFlash.playAnimation();
                    albumSLEditActivity.btnChangeContrast.setSelected(false);
                    // The bitmap is queued for the texture view and also set on the edit view, so
                    // both show the new result.
                    albumSLEditActivity.textureView.queueDrawBitmap(src);
                    albumSLEditActivity.applyBeautyParams();
                    albumSLEditActivity.editView.setBitmaps(src, true, true, false);

                    // Clears the touch block that type 25 set before scheduling this step.
                    albumSLEditActivity.touchBlocked = false;
                }

                // SLEditDelayRunnable type 2 runs 640 ms later whether or not the UI was updated.
                ThreadUtil.postDelayed(new SLEditDelayRunnable(albumSLEditActivity, 2), 640L);

                break;

            // Type 24 needs an AlbumSLBitmapListener and a Bitmap as payloads.
            case 24:
                scaleBitmapAndRefresh();

                break;

            // Type 25 needs an AlbumSLEditActivity2 callback and a Bitmap.
            case 25:
                onEnhanceFinished();

                break;
            // Type 26 needs an ExportListener and a Bitmap.
            case 26:
                onExportFinished();
                break;
            // Type 28 needs a FaceAnimExportPanel and a one-element boolean array.
            case 28:
                showFirstScrollHint();
                break;
        }
    }

    /**
     * The flag comes last, after both payloads, and is stored as type; both payloads are stored
     * exactly as given, nulls included.
     */
    public UiCallbackTask(Object first, Object second, int flag) {
        this.type = flag;
        this.first = first;
        this.second = second;
    }
}
