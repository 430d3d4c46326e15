/*
 * Packs a target object, an argument and an integer kind into a Runnable, so callers can hand work
 * to a thread, handler or view and have run() choose the action later. The constructor stores the
 * three values. run() switches on kind, casts target and arg to the types that branch expects, and
 * performs the action, so pairing a kind with the wrong objects fails with a ClassCastException.
 * Many branches update activity or view state and first check that the activity is not finishing
 * or destroyed; others decode files, swap GL textures or release a media player. Kind 21 chains
 * work by posting a new instance with kind 22 to the main thread once decoding has finished.
 */
package androidx.browser.trusted;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.applovin.exoplayer2.b.AudioRendererEventListener;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.SplashPurchaseActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishDismissListener;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;
import com.velnoza.enhancefox.activity.album.SlEditResultRunnable;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.bean.video.ResultTemplate;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.gpuimage.ImageRenderer;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.manager.VideoExportManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.CleanserTouchView;
import com.velnoza.enhancefox.view.ProjectOptionView;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.welnolix.perfectme.util.AssetPathUtil;
import com.welnolix.perfectme.view.texture.EditTextureView;
import com.prilaren.prettyo.activity.BeautyEditActivity;

import app.beauty.ListenerAdapter;
import analytics.AnalyticsHelper;
import listener2.ProcessCallback;
import common.AppContext;
import app.core.EditHistory;
import app.core.EditorResources;
import app.core.HistoryItem;
import app.dialog2.ConfirmDialog;
import app.dialog2.ManagerDialog;
import app.dialog2.ProgressDialogHolder;
import app.dialog2.VideoHolder;
import app.editor.StatusBase;
import app.event.model.AppEvent;
import app.event.model.RefreshEvent;
import app.gl.filter2.EraserFilter;
import gl.BitmapTextureLoader;
import app.frame.FrameRecord;
import app.listeners.EnhanceTaskListener;
import app.listeners.MainListener;
import app.listeners.ProjectDialogActivity;
import app.listeners.RetouchActivityHolder;
import app.listeners.SelfieRunnable;
import app.listeners.SelfieTask;
import app.listeners.ShareTask2;
import app.listeners.UiRunnable;
import app.enhance.dialog.EnhanceFailedDialog;
import share.ShareHelper;
import app.face.task.UiCallbackTask;
import app.face.task.UiDispatchTask;
import history.HistoryManager;
import history.HistoryEntry;
import app.util3.ActivityStateUtil;
import util.BitmapUtil;
import app.util3.DehazeBitmapCache;
import app.util3.EditSession;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import app.util3.PermissionHelper;
import app.util3.ThreadUtil;
import app.util3.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs one of several deferred actions; {@code kind} selects the action,
 * {@code target} and {@code arg} carry its inputs.
 */
public final class d_2 implements Runnable {
    /**
     * Selects the branch in run(). Values 0 through 28 each have their own case, and any other
     * value falls through to the default branch, which releases a media player.
     */
    public final int kind;
    /**
     * Receiver of the action, cast per branch to an activity, view, holder, project, renderer or
     * manager. Several branches call Objects.requireNonNull on it, so a null target throws there
     * before any work is done.
     */
    public final Object target;
    /**
     * Input for the action, cast per branch. Kinds 4, 6, 23 and 25 accept null here because they
     * check their callback before running it; most other branches dereference it directly.
     */
    public final Object arg;

    /**
     * Each case returns on its own, so exactly one action runs per call. No branch rethrows except
     * through the casts, the requireNonNull checks and direct dereferences of a null arg.
     */
    @Override
    public void run() {
        int kind = this.kind;
        // Only kind 28 assigns this, and only when the view's context is a MainActivity; it stays
        // null otherwise.
        MainActivity mainActivity = null;
        // Only kind 7 fills this, with the permission text shown in the permission dialog.
        String message = null;
        switch (kind) {
            case 0: {
                // Passes the pool and the Uri to the pool's static helper a.
                androidx.browser.trusted.TrustedWebActivityServiceConnectionPool.a((androidx.browser.trusted.TrustedWebActivityServiceConnectionPool) this.target,
                        (Uri) this.arg);
                return;
            }
            case 1: {
                // Passes the dispatcher and the exception to the static audioCodecError method, so
                // the call happens on whichever thread runs this task.
                AudioRendererEventListener.EventDispatcher.audioCodecError((AudioRendererEventListener.EventDispatcher) this.target,
                        (Exception) this.arg);
                return;
            }
            case 2: {
                // Puts a colorized bitmap into the edit view, records contrast state for the
                // current mode, and then reapplies that mode's parameters.
                ColorizeEditActivity activity = (ColorizeEditActivity) this.target;
                Bitmap bitmap = (Bitmap) this.arg;
                int eventCounter = ColorizeEditActivity.sEventCounter;
                // UI work is skipped once the activity is finishing or destroyed, because its
                // views may no longer be attached.
                if (!activity.isFinishing()
                        && !activity.isDestroyed()) {
                    activity.editView.setBitmap(bitmap, true, true, false);
                    // currentMode decides which contrast field changes: 0 sets the basic field to
                    // 1, 1 sets the advanced field to 1, and 2 copies the view's current contrast
                    // mode. Any other value changes none of the three.
                    int mode = activity.currentMode;
                    if (mode == 0) {
                        activity.basicContrastMode = 1;
                    } else if (mode == 1) {
                        activity.advancedContrastMode = 1;
                    } else if (mode == 2) {
                        activity.serverContrastMode = activity.editView.getContrastMode();
                    }

                    // Clears the contrast toggle, then reapplies the parameters for the current
                    // mode, including the colorization project's strengthen-denoise flag.
                    activity.btnChangeContrast.setSelected(false);
                    activity.applyParams(activity.getParamsForMode(activity.currentMode, activity.projectColorization.isStrengthenDeNoise));
                }

                return;
            }
            case 3: {
                Activity activity = (CompositeEditActivity) this.target;
                // The callback is run without a null check, so this kind needs a non-null Runnable
                // as arg.
                Runnable callback = (Runnable) this.arg;
                int requestCode = CompositeEditActivity.sDialogRequestCode;
                // The callback runs only while the composite activity is alive; otherwise the task
                // does nothing.
                if (!activity.isFinishing()
                        && !activity.isDestroyed()) {
                    callback.run();
                }

                return;
            }
            case 4: {
                // Installs the cached dehaze demo result as the new working image, unless the user
                // cancelled processing first.
                DeHazeActivity activity = (DeHazeActivity) this.target;
                ProcessCallback callback = (ProcessCallback) this.arg;
                if (!activity.isProcessCancelled) {
                    // Leaves edit mode on and closes both the loading and exit dialogs before
                    // showing the result.
                    activity.setEditMode(true, true);
                    activity.getLoadingDialog().dismiss();
                    activity.getExitDialog().dismiss();
                    // The cached demo result is shown in the contrast view, then copied with
                    // processedBitmap's config into primaryBitmap. That copy is immutable (mutable
                    // flag false) and also becomes the cache's dehaze origin.
                    activity.binding.contrastView.setImageSimple(DehazeBitmapCache.getInstance().demoResult, true, true);
                    activity.primaryBitmap = DehazeBitmapCache.getInstance().demoResult
                            .copy(activity.processedBitmap.getConfig(), false);
                    DehazeBitmapCache.getInstance().setDehazeOrigin(activity.primaryBitmap);
                    // Slider parameters and filters are reapplied to the new primary bitmap before
                    // the optional callback is told that processing is complete.
                    activity.applyProgress(activity.deHazeData.params);
                    activity.refreshFilters();
                    if (callback != null) {
                        callback.onComplete();
                    }
                }

                return;
            }
            case 5: {
                // Builds a failure dialog whose title and tip depend on the task state.
                EnhanceEditActivity activity = (EnhanceEditActivity) this.target;
                StatusBase status = (StatusBase) this.arg;
                int count = EnhanceEditActivity.DEFAULT_MODE;
                if (!activity.isFinishing()
                        && !activity.isDestroyed()) {
                    // Upload texts are the defaults. State 4 keeps them, 5 or 6 switches to
                    // processing texts, and 9 switches to download texts. Any other state, for
                    // example 7, shows the upload texts.
                    String title = activity.getString(R.string.server_error_upload_title);
                    String tip = activity.getString(R.string.server_error_upload_tip);
                    int state = status.state;
                    if (state != 4) {
                        if (state != 5 && state != 6) {
                            if (state == 9) {
                                title = activity.getString(R.string.server_error_download_title);
                                tip = activity.getString(R.string.server_error_download_tip);
                            }
                        } else {
                            title = activity.getString(R.string.server_error_process_title);
                            tip = activity.getString(R.string.server_error_process_tip);
                            // An analytics event is logged only for the processing and upload
                            // failures; a download failure logs nothing here.
                            AnalyticsHelper.logEventWithValue("图片增强_超分_处理失败弹窗", "2.1");
                        }
                    } else {
                        title = activity.getString(R.string.server_error_upload_title);
                        tip = activity.getString(R.string.server_error_upload_tip);
                        AnalyticsHelper.logEventWithValue("图片增强_超分_上传失败弹窗", "2.1");
                    }

                    // Loading, the process dialog, the watermark button, the processing flag and
                    // the tip view are all reset before the dialog appears. That way the screen is
                    // no longer in a processing state behind it.
                    activity.hideLoading();
                    activity.getEnhanceProcessDialog2().dismiss();
                    activity.updateWatermarkButton();
                    activity.setProcessing(false);
                    activity.processTipView.setVisibility(View.INVISIBLE);
                    (new EnhanceFailedDialog(activity, title, tip, new EnhanceTaskListener(activity, status)))
                            .show();
                }

                return;
            }
            case 6: {
                // Runs the optional runnable first, even when the activity is finishing, then
                // shows the dialog only if the activity is still alive.
                ProjectDialogActivity dialog = (ProjectDialogActivity) this.target;
                Runnable runnable = ((Runnable) this.arg);
                int mode = ProjectDialogActivity.DEFAULT_MODE;
                Objects.requireNonNull(dialog);
                if (runnable != null) {
                    runnable.run();
                }

                if (!dialog.isDestroyed() && !dialog.isFinishing()) {
                    dialog.getDialog().show();
                }
                return;
            }
            case 7: {
                // When both media and camera permissions are granted, the action runs at once.
                // Otherwise a permission dialog explains what is missing.
                MainActivity activity = (MainActivity) this.target;
                // The runnable is run without a null check, so this kind needs a non-null arg when
                // permissions are present.
                final Runnable runnable = ((Runnable) this.arg);
                boolean b = MainActivity.sFirstEnter;
                if(activity.hasVisualMediaPermission() && activity.hasCameraPermission()){
                    runnable.run();
                }else {
                    // A finishing or destroyed activity gets no dialog.
                    if (activity.isFinishing() || activity.isDestroyed()){
                        return;
                    }
                    boolean cammeraPermission =activity.hasCameraPermission();
                    boolean storagePermission =PermissionHelper.hasPermissions(activity, PermissionHelper.PERMISSIONS);
                    // If both checks fail, the combined camera-and-storage text is used. Otherwise
                    // the text of whichever permission is missing is assigned.
                    if(!cammeraPermission && !storagePermission){
                        message = activity.getString(R.string.camera_sdcard_deny_content);
                    }else {
                        if(!cammeraPermission){
                            String cammera = activity.getString(R.string.camera_permission_dialog_content);
                            message = cammera;
                        }
                        if(!storagePermission){
                            String storage = activity.getString(R.string.permission_dialog_content);
                            message = storage;
                        }
                    }
                    // The dialog is created once and kept on the activity, so later calls only
                    // swap its content text before showing it.
                    if(activity.permissionDialog == null) {
                        activity.permissionDialog = new ManagerDialog(activity, new MainListener(activity));
                    }
                    ManagerDialog permissionDialog = activity.permissionDialog;
                    permissionDialog.content = message;
                    permissionDialog.show();
                }
                return;
            }
            case 8: {
                // Stores the loaded face animation templates, removes any model download dialog,
                // restores the home entry, and then opens the template picker.
                MainActivity activity = (MainActivity) this.target;
                List<FaceAnim> faceAnims = (List) this.arg;
                boolean b = MainActivity.sFirstEnter;
                if (!activity.isFinishing()
                        && !activity.isDestroyed()) {
                    activity.faceAnims = faceAnims;
                    // The dialog is dismissed only if it is showing, and the field is cleared
                    // either way so it no longer refers to the old dialog.
                    if (activity.modelDownloadDialog != null) {
                        if (activity.modelDownloadDialog.isShowing()) {
                            activity.modelDownloadDialog.dismiss();
                        }

                        activity.modelDownloadDialog = null;
                    }

                    // Hides the download progress bar and resets the entry title now that the
                    // templates are available.
                    activity.homeView.pbDownload.setVisibility(View.INVISIBLE);
                    activity.homeView.animTitle.setText(R.string.face_animator);
                    // A second liveness check through ActivityStateUtil guards creating and
                    // showing the picker and logging its two entry events.
                    if (ActivityStateUtil.isAlive(activity)) {
                        activity.faceAnimDialog = new ProgressDialogHolder(activity,
                                activity.faceAnims);
                        activity.faceAnimDialog.show();
                        AnalyticsHelper.logEventWithValue("FA模板选择页_进入_主页", "2.7");
                        AnalyticsHelper.logEventWithValue("FA模板选择页_进入", "2.7");
                    }
                }

                return;
            }
            case 9: {
                // Deletes every draft project, together with each project held in its undo and
                // redo histories, reporting task URLs for each one, and then announces the change.
                MainActivity activity = (MainActivity) this.target;
                ConfirmDialog runnable = (ConfirmDialog) this.arg;
                ArrayList<Project> projects = activity.projects;
                // With a null project list nothing happens at all: no deletion, toast, event or
                // follow-up task.
                if (projects != null) {
                    for (Project project : projects) {
                        if (project.undos != null) {
                            for (HistoryEntry entry : project.undos) {
                                // Each history snapshot is a separate stored project, so it is
                                // deleted and reported individually before the draft itself.
                                DataManager.getInstance().deleteProject(entry.project);
                                activity.reportTaskUrls(entry.project);
                            }
                        }

                        if (project.redos != null) {
                            for (HistoryEntry redo : project.redos) {
                                DataManager.getInstance().deleteProject(redo.project);
                                activity.reportTaskUrls(redo.project);
                            }
                        }

                        DataManager.getInstance().deleteProject(project);
                        activity.reportTaskUrls(project);
                    }

                    // After all deletions, a toast is shown with duration 0 and an AppEvent is
                    // posted so subscribers can refresh.
                    ToastUtil.showToastWithDuration(activity.getString(R.string.delete_draft_tip), 0);
                    EventBus.getDefault().post(new AppEvent());
                    // The confirm dialog goes to a main-thread task created with code 16.
                    ThreadUtil.postToMain(new UiDispatchTask(activity, runnable, 16));
                }
                return;
            }
            case 10: {
                MainActivity activity = (MainActivity) this.target;
                // Reopens a project from history in the beauty editor, marking the origin as
                // HISTORY and passing the project id.
                Project project = (Project) this.arg;
                boolean b = MainActivity.sFirstEnter;
                if (!activity.isFinishing()
                        && !activity.isDestroyed()) {
                    activity.topLoading.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent(activity, BeautyEditActivity.class);
                    intent.putExtra("fromPlace", "HISTORY");
                    intent.putExtra("curProjectId", project.id);
                    // Started for a result with request code 101, so the result comes back to this
                    // activity's onActivityResult.
                    activity.startActivityForResult(intent, 101);
                }

                return;
            }
            case 11: {
                // Starts the album picker in mode 5 with the chosen face animation. This branch
                // has no liveness check; the Context cast is enough for constructing the intent
                // and calling startActivity.
                Context activity = (MainActivity) this.target;
                FaceAnim faceAnim = (FaceAnim) this.arg;
                boolean b = MainActivity.sFirstEnter;
                Objects.requireNonNull(activity);
                Intent intent = new Intent(activity, AlbumActivity.class);
                intent.putExtra("FaceAnim", faceAnim);
                intent.putExtra("mode", 5);
                activity.startActivity(intent);
                return;
            }
            case 12: {
                // Restores a retouch history image: decodes it upright and installs two separate
                // mutable copies.
                RetouchActivityHolder holder = (RetouchActivityHolder) this.target;
                HistoryItem item = (HistoryItem) this.arg;
                Objects.requireNonNull(holder);
                // copy is called on the decoded bitmap, so decoding must succeed for this branch
                // to complete.
                Bitmap bitmap = BitmapUtil.decodeFileUpright(item.name);
                // Each holder's previous bitmap is recycled before its field is replaced. One copy
                // becomes the retouch result and the other the shared editor bitmap, so neither
                // shares pixels with the other.
                BitmapUtil.recycleBitmap(holder.activity.cleanserResultBitmap);
                holder.activity.cleanserResultBitmap = bitmap.copy(bitmap.getConfig(), true);
                BitmapUtil.recycleBitmap(EditorResources.instance.bitmap);
                EditorResources.instance.bitmap = bitmap.copy(bitmap.getConfig(), true);
                // The decoded original itself is queued on the surface view as a task with code
                // 15, keeping GL work off the calling thread.
                holder.activity.surfaceView.queueEvent(new UiCallbackTask(holder, bitmap, 15));
                return;
            }
            case 13: {
                // Uploads a bitmap as a new texture, rotates the texture handles kept in
                // EditHistory, and pushes an undo record.
                RetouchActivity.RetouchActivityCallback holder = (RetouchActivity.RetouchActivityCallback) this.target;
                Bitmap bitmap = (Bitmap) this.arg;
                // isRenderReady stays false during the work and is set back to true both on
                // success and when any exception is caught.
                holder.activity.isRenderReady = false;

                try {
                    // History shifts by one: the old last texture is saved on the activity, the
                    // current texture becomes the last output, the incoming bitmap becomes the new
                    // last texture, and the preview bitmap becomes the current texture.
                    EditHistory history = EditHistory.instance;
                    holder.activity.previousTexture = history.lastTexture;
                    history.lastOutputTexture = history.currentTexture;
                    history.lastTexture = BitmapTextureLoader.loadTexture(bitmap, -1, true);
                    history.currentTexture = BitmapTextureLoader
                            .loadTexture(holder.activity.previewBitmap, -1, false);
                    RetouchActivity retouch = holder.activity;
                    EraserFilter filter = retouch.mainProgram;
                    // Aspect ratio is width over height, for example 1080 / 1920 = 0.5625.
                    // glUseProgram has to come first because glUniform1f writes to the program
                    // that is currently bound.
                    float ratio = (float) holder.activity.imageSize.wInt() / (float) holder.activity.imageSize
                            .hInt();
                    GLES20.glUseProgram(filter.program);
                    GLES20.glUniform1f(filter.ratioUniform, ratio);
                    // A fresh frame buffer is created for the new step, while the activity's old
                    // buffer is read into previousBuffer so the record keeps both.
                    GLFrameBuffer frameBuffer = new GLFrameBuffer();
                    int previousTexture = holder.activity.previousTexture;
                    int lastTexture = history.lastTexture;
                    GLFrameBuffer previousBuffer = holder.activity.hideLoadingOnUi;
                    int lastOutputTexture = history.lastOutputTexture;
                    int currentTexture = history.currentTexture;
                    // drop the oldest step once the history is full
                    if (history.undoStack.size() >= history.cacheSize) {
                        FrameRecord oldest = history.undoStack.get(0);
                        history.undoStack.remove(oldest);
                        history.releaseState(oldest);
                    }
                    // A record of type 1 keeps the previous and new texture handles and frame
                    // buffers together as one undoable step.
                    FrameRecord step = new FrameRecord(1, previousTexture, lastTexture, previousBuffer,
                            frameBuffer, lastOutputTexture, currentTexture);
                    history.undoStack.add(step);
                    // The redo stack is trimmed right after a new step is pushed.
                    history.trimRedoStack();
                    // The activity switches to the new frame buffer only after the record holds
                    // the old one, then requests a redraw with the selected main tool.
                    retouch.hideLoadingOnUi = frameBuffer;
                    retouch.surfaceView.requestFrameUpdate(retouch.selectMainTool);
                    holder.activity.isRenderReady = true;
                } catch (Exception e) {
                    holder.activity.isRenderReady = true;
                }

                return;
            }
            case 14: {
                // Hands the activity and view to a task with code 0 that runs on the view's GL
                // thread.
                SelfieActivity activity = (SelfieActivity) this.target;
                EditTextureView view = (EditTextureView) this.arg;
                int launchMode = SelfieActivity.DEFAULT_MODE;
                Objects.requireNonNull(activity);
                view.runOnGlThread(new SelfieRunnable(activity, view, 0));
                return;
            }
            case 15: {
                // Saves the edited selfie: scales it down, frees the input when a new bitmap was
                // made, writes it to media storage, and posts a UI task for the outcome.
                SelfieActivity activity = (SelfieActivity) this.target;
                Bitmap bitmap = (Bitmap) this.arg;
                int launchMode = SelfieActivity.DEFAULT_MODE;
                Objects.requireNonNull(activity);
                Log.e("GLAutoBeautyActivity", "onFinish: " + bitmap.getWidth() + " "
                        + bitmap.getHeight());
                // The previous session result is recycled before being replaced, so only one
                // result bitmap is held at a time.
                AssetPathUtil.recycle(EditSession.getInstance().resultBitmap);
                // The result is scaled to width / resultScale, for example 4000 / 2 = 2000.
                EditSession.getInstance().resultBitmap = AssetPathUtil.resize(bitmap, bitmap.getWidth() / activity.resultScale);
                // resize may return the same object. Recycling only when it differs keeps the
                // stored result usable.
                if (EditSession.getInstance().resultBitmap != bitmap) {
                    AssetPathUtil.recycle(bitmap);
                }

                activity.showSaveLoading();
                AnalyticsHelper.logEventWithValue("人像美颜_编辑页_保存", "2.8");
                AnalyticsHelper.logEventWithValue("主页_C版_人脸增强_保存", "2.4");
                // The photo is saved with the project's MIME type. Success posts a UI task built
                // with 311 and code 4; failure posts a task with code 2.
                boolean saved = MediaUtil.savePhoto(activity, EditSession.getInstance().resultBitmap, activity.project.saveMimeType);
                activity.showLoadingOnResume = true;
                if (saved) {
                    activity.runOnUiThread(new UiRunnable(activity, 311, 4));
                } else {
                    activity.runOnUiThread(new SelfieTask(activity, 2));
                }

                return;
            }
            case 16: {
                // Prepares the share video: loads the template by name, gives the export manager
                // the origin and result bitmaps, and rebuilds its shader.
                ShareActivity activity = (ShareActivity) this.target;
                ResultTemplate videoTemplate = (ResultTemplate) this.arg;
                int shareCount = ShareActivity.sShareCount;
                Objects.requireNonNull(activity);
                // The path is the template folder plus the template's name, for example a name of
                // intro gives video/template/intro.
                String templatePath = "video/template/" + videoTemplate.name;
                activity.videoTemplate = VideoExportManager.getInstance().loadTemplate(templatePath);
                VideoExportManager manager = VideoExportManager.getInstance();
                Bitmap origin = activity.originBitmap;
                Bitmap result = activity.resultBitmap;
                // Both bitmaps and the template must be set on the manager before updateShader,
                // which follows them.
                manager.mediaBitmap = origin;
                manager.mediaBitmap2 = result;
                VideoExportManager.getInstance().template = activity.videoTemplate;
                VideoExportManager.getInstance().updateShader();
                // Without a player, a main-thread task with code 2 is posted and no playback
                // starts.
                if (activity.videoPlayer == null) {
                    ThreadUtil.postToMain(new ShareTask2(activity, 2));
                } else {
                    activity.videoPlayer.start();

                    // busy-wait until the player reports it is ready
                    while (!activity.videoPlayer.prepared) {
                    }

                    try {
                        // A fixed 300 ms pause follows readiness. An interrupt only prints the
                        // stack trace, and the seek to the duration still runs, followed by a
                        // main-thread task with code 1.
                        Thread.sleep(300L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    activity.videoPlayer.seekTo(activity.getDuration());
                    ThreadUtil.postToMain(new ShareTask2(activity, 1));
                }

                return;
            }
            case 17: {
                SplashPurchaseActivity activity = (SplashPurchaseActivity) this.target;
                // Sizes the top image to the screen width while keeping the decoded image's aspect
                // ratio.
                BitmapFactory.Options options = (BitmapFactory.Options) this.arg;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.binding.topImage.getLayoutParams();
                // height = screenWidth / outWidth * outHeight, computed in float and truncated.
                // For example, 1080 / 750 * 1000 = 1440. options must already hold the image's
                // outWidth and outHeight.
                params.height = (int) ((float) BaseApplication.screenWidth * 1.0F / (float) options.outWidth * (float) options.outHeight);
                activity.binding.topImage.setLayoutParams(params);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) activity.binding.statusBarSpace.getLayoutParams();
                // The status bar spacer's height is copied from BaseApplication.counterM.
                params2.height = BaseApplication.counterM;
                activity.binding.statusBarSpace.setLayoutParams(params2);
                return;
            }
            case 18: {
                // Opens a video preview dialog for the finished result and then re-enables the
                // clicked view. If the activity is gone, the view is left as it was.
                AlbumFaFinishActivity activity = (AlbumFaFinishActivity) this.target;
                View v = (View) this.arg;
                int requestCode = AlbumFaFinishActivity.sRequestCode;
                if (!activity.isFinishing()
                        && !activity.isDestroyed()) {
                    // The dialog receives the video path, whether the project has music, and the
                    // current mute-button state.
                    VideoHolder dialog = new VideoHolder(activity, activity.getVideoPath(), activity.getProject().music != null
                            ? true
                            : false, activity.binding.muteButton.isSelected());
                    // A listener adapter with code 18 and a dismiss listener tied to this dialog
                    // are attached before showing it.
                    dialog.listener = new ListenerAdapter(activity, 18);
                    dialog.setOnDismissListener(new AlbumFaFinishDismissListener(activity, dialog));
                    dialog.show();
                    v.setEnabled(true);
                }

                return;
            }
            case 19: {
                // Re-enables editing and refreshes the views when the edit result arrives.
                AlbumSLEditActivity activity = (AlbumSLEditActivity) this.target;
                EditTextureView view = (EditTextureView) this.arg;
                int requestCode = AlbumSLEditActivity.sRequestCode;
                if (!activity.isDestroyed()
                        && !activity.isFinishing()) {
                    activity.setEditEnabled(true);
                    activity.updateViews();
                    // The guide flag defaults to true, so the first run flips it to false and
                    // posts the guide runnable with code 2; later runs skip it.
                    if (MmkvPrefs.getBoolean("SP_CHANGE_FACE_GUIDE", true)) {
                        MmkvPrefs.putBoolean("SP_CHANGE_FACE_GUIDE", false);
                        view.post(new SlEditResultRunnable(activity, 2));
                    }
                }

                return;
            }
            case 20: {
                AlbumSLEditActivity.AlbumSLEditCallback callback = (AlbumSLEditActivity.AlbumSLEditCallback) this.target;
                String filePath = (String) this.arg;
                // Forwards the file path to the static appendLog together with the callback's
                // activity.
                AlbumSLEditActivity.appendLog(callback.activity, filePath);
                return;
            }
            case 21: {
                // Decodes the chosen photo with a size limit derived from its larger side, then
                // hands the bitmap to the main thread as kind 22.
                ScanPhotoActivity activity = (ScanPhotoActivity) this.target;
                String filePath = (String) this.arg;
                int requestCode = ScanPhotoActivity.sRequestCode;
                Objects.requireNonNull(activity);
                String[] extensions = new String[]{"png"};
                int[] size = new int[2];
                // The two-element array is read as the image's width and height after
                // needsDownscale receives it. max(width, height) then picks the limit used when
                // decoding.
                BitmapUtil.needsDownscale(filePath, size);
                int limit = AnalyticsHelper.simpleSizeLimit(Math.max(size[0], size[1]));
                Bitmap bitmap = BitmapUtil.decodeUriScaled(filePath, limit, extensions);
                // A failed decode only clears the busy flag, so the activity can accept another
                // request; no UI step follows.
                if (bitmap == null) {
                    activity.busy = false;
                } else {
                    ThreadUtil.postToMain(new d_2(activity, bitmap, 22));
                }

                return;
            }
            case 22: {
                // Shows the preview and starts the photo cut, sending the result to the activity's
                // listener.
                ScanPhotoActivity activity = (ScanPhotoActivity) this.target;
                Bitmap bitmap = (Bitmap) this.arg;
                int requestCode = ScanPhotoActivity.sRequestCode;
                if (!activity.isFinishing()
                        && !activity.isDestroyed()) {
                    Log.e("ScanPhotoActivity", "startPhotoCut: " + bitmap.getWidth() + " "
                            + bitmap.getHeight());
                    // The result panel is shown unless flagF is set and the bitmap is at most 1000
                    // pixels on both sides. For example, with flagF set, 800x600 skips the panel
                    // but 1200x600 shows it.
                    if (!BaseApplication.flagF || bitmap.getWidth() > 1000 || bitmap
                            .getHeight() > 1000) {
                        activity.showResultPanel();
                    }
                    activity.showPreview(bitmap);
                    PhotoCutManager.getInstance().cutPhoto(bitmap, activity.resultListener);
                }

                return;
            }
            case 23: {
                FrameRateActivity activity = (FrameRateActivity) this.target;
                Runnable callback = (Runnable) this.arg;
                int requestCode = FrameRateActivity.sRequestCode;
                // The loading dialog is dismissed without a liveness check, and then the optional
                // callback runs.
                activity.getLoadingDialog().dismiss();
                if (callback != null) {
                    callback.run();
                }

                return;
            }
            case 24: {
                // Replaces the renderer's vertex data in place.
                ImageRenderer holder = (ImageRenderer) this.target;
                float[] var = (float[]) this.arg;
                // clear resets position and limit, put copies the array in, and position(0)
                // rewinds so a GL read starts at the first vertex. The array must fit the buffer's
                // capacity or put throws BufferOverflowException.
                holder.vertexBuffer.clear();
                holder.vertexBuffer.put(var).position(0);
                return;
            }
            case 25: {
                Project project = (Project) this.target;
                Runnable callback = (Runnable) this.arg;
                // Marks the project's censor state as 2 and posts a RefreshEvent so subscribers
                // redraw, then runs the optional callback.
                project.imgCensor = 2;
                EventBus.getDefault().post(new RefreshEvent());
                if (callback != null) {
                    callback.run();
                }

                return;
            }
            case 26: {
                // Deletes the stored project behind every history entry in the stack and skips
                // entries that have none.
                HistoryManager cleaner = (HistoryManager) this.target;
                Stack<HistoryEntry> stack = (Stack) this.arg;
                HistoryManager instance = HistoryManager.instance;
                Objects.requireNonNull(cleaner);
                Iterator getter = stack.iterator();

                // The stack is only iterated, not emptied. onHistoryChanged is called once per
                // deleted project rather than once at the end.
                while (getter.hasNext()) {
                    HistoryEntry entry = (HistoryEntry) getter.next();
                    if (entry.project != null) {
                        DataManager.getInstance().deleteProject(entry.project);
                        cleaner.onHistoryChanged();
                    }
                }

                return;
            }
            case 27: {
                CleanserTouchView view = (CleanserTouchView) this.target;
                Bitmap bitmap = (Bitmap) this.arg;
                // Writes the bitmap to the view's temp file path, using the project's MIME type
                // for the format.
                BitmapUtil.saveBitmap(bitmap, view.tempFilePath, view.project.saveMimeType);
                return;
            }
            case 28: {
                // Shares a project image through the system chooser, but only when the view sits
                // inside a live MainActivity.
                ProjectOptionView projectOption = (ProjectOptionView) this.target;
                String path = (String) this.arg;
                int defaultType = ProjectOptionView.DEFAULT_TYPE;
                if (projectOption.getContext() instanceof MainActivity) {
                    mainActivity = (MainActivity) projectOption.getContext();
                }

                if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    // The project option dialog is closed before the chooser opens.
                    projectOption.activity.getProjectOptionDialog().dismiss();
                    MainActivity activity = projectOption.activity;
                    ShareHelper shareHelper = new ShareHelper(activity);
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("image/*");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareHelper.imageUri = FileProvider.getUriForFile(AppContext.context,
                                AppContext.context.getPackageName() + ".fileprovider", new File(path));
                    } else {
                        shareHelper.imageUri = Uri.fromFile(new File(path));
                    }
                    shareIntent.putExtra("android.intent.extra.STREAM", shareHelper.imageUri);
                    // FLAG_ACTIVITY_NEW_TASK lets the chooser start regardless of the caller's
                    // task.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(Intent.createChooser(shareIntent, "share"));
                    AnalyticsHelper.logEventWithValue("历史页_更多_分享", "1.0");
                    // The project type adds one extra share event for types 1, 2 and 4; other
                    // types log only the generic history event.
                    int type = projectOption.project.type;
                    if (type == 1) {
                        AnalyticsHelper.logEventWithValue("黑白上色_更多_分享", "1.7");
                    } else if (type == 2) {
                        AnalyticsHelper.logEventWithValue("历史页_背景虚化_更多_分享", "1.9");
                    } else if (type == 4) {
                        AnalyticsHelper.logEventWithValue("历史页_人脸增强_更多_分享", "2.1");
                    }
                }

                return;
            }
            default: {
                // Stops a playing player, then resets and releases it. Each step swallows its own
                // Throwable, so a failure in one still lets the next run.
                MutableVideoView videoView = (MutableVideoView) this.target;
                MediaPlayer mediaPlayer = (MediaPlayer) this.arg;
                int playerCount = MutableVideoView.sPlayerCount;
                Objects.requireNonNull(videoView);
                if (mediaPlayer.isPlaying()) {
                    try {
                        mediaPlayer.stop();
                    } catch (Throwable ignored) {
                    }
                }

                try {
                    mediaPlayer.reset();
                } catch (Throwable ignored) {
                }

                try {
                    // After release the player cannot be reused; a new MediaPlayer is needed for
                    // further playback.
                    mediaPlayer.release();
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            }
        }
    }

    /**
     * The parameter order is target, arg, kind, which differs from the field order. Kind 21 relies
     * on this when it queues new d_2(activity, bitmap, 22).
     */
    public d_2(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }
}
