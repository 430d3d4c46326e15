package androidx.core.content.res;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;
import com.velnoza.enhancefox.activity.album.ShowVipCallback;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;

import java.io.File;
import java.util.List;

import app.editor.StatusBase;
import app.enhance.dialog.EnhanceFailedDialog;
import app.face.task.FaceDetector;
import app.face.task.UiCallbackTask;
import app.face.task.UiDispatchTask;
import app.listeners.DispatchRunnable;
import app.listeners.EnhanceEditTask;
import app.listeners.RetouchSeekBarListener2;
import app.util3.MediaUtil;
import app.util3.SavedDialogs;
import app.util3.ThreadUtil;
import looper.LooperThread;

/**
 * Runnables of the app's screens that carry one value besides their target, one per kind; each
 * kind does the step its call site posts. The target's and the value's types depend on the kind.
 */
public final class a_2 implements Runnable {

    public final Object target;
    public final Object arg;
    public final int kind;

    public a_2(Object target, Object arg, int kind) {
        this.target = target;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // The task goes to the thread's looper.
                ((LooperThread) target).handler.post((Runnable) arg);
                return;
            case 2:
                // Local detection found faces: the callback gets the list on the main thread.
                ((FaceDetector.FaceCallback) target).onFacesDetected((List) arg, false);
                return;
            case 7:
                // In the background: the collage is saved, then on the main thread the saving
                // dialog closes and the screen reports the save.
                ((CollageFinishActivity) target).saveResult();
                ThreadUtil.postToMain(new com.applovin.exoplayer2.b.c0_2(target, arg, 7));
                return;
            case 9:
                // A debug log line of the colorize task goes to the on-screen log.
                ColorizeEditActivity.appendLog(((ColorizeEditActivity.ColorizeProcessTask) target).activity, (String) arg);
                return;
            case 10: {
                // In the background, for a downloaded server result (state 8): it becomes the
                // screen's result and is kept (state 11, which a reopened project loads again),
                // then the screen shows it.
                DeScratchActivity activity = (DeScratchActivity) target;
                StatusBase task = (StatusBase) arg;
                activity.resultBitmap = app.util3.BitmapUtil.decodeFileUpright(task.remark);
                task.state = 11;
                activity.project.saveProjectInfo();
                activity.runOnUiThread(activity::showResult);
                return;
            }
            case 11: {
                // In the background, for a finished custom server task of curProject (colorize,
                // toon or de-scratch): the project is marked done with that effect, a colorize
                // result is kept where loadCustomResult reads it, the result is loaded and shown
                // (state 11, saved), then on the main thread processing ends as for the main
                // server result.
                EnhanceEditActivity activity = (EnhanceEditActivity) target;
                StatusBase task = (StatusBase) arg;
                Project curProject = activity.curProject;
                if (curProject.type == 1) {
                    activity.project.isColorized = true;
                } else if (curProject.type == 11) {
                    activity.project.isTooned = true;
                } else if (curProject.type == 9) {
                    activity.project.isDescratched = true;
                }
                if (task.type == 2) {
                    DataManager.getInstance().saveServerResultAndOrigin(curProject,
                            app.util3.BitmapUtil.decodeFileUpright(task.remark), null);
                }
                task.state = 11;
                EnhanceEditActivity.loadCustomResult(activity);
                activity.saveProject();
                ThreadUtil.postToMain(new EnhanceEditTask(activity, 2));
                return;
            }
            case 12:
                // In the background: a history entry's parameter is applied, the same flow as for
                // its secondary parameter.
                new com.applovin.exoplayer2.b.c0_2(target, arg, 12).run();
                return;
            case 13: {
                // The blurred backdrop is ready.
                GalleryActivity activity = (GalleryActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ((View) arg).setBackground(new BitmapDrawable(activity.getResources(), activity.blurredBackground));
                }
                return;
            }
            case 17:
                // On the render thread: the undone frame is restored, the same flow as onUndo.
                new UiDispatchTask(target, arg, 19).run();
                return;
            case 18:
                // On the surface's thread: the history bitmap becomes the texture and is drawn, the
                // same step as for the other history item load (which decodes item.name).
                new UiCallbackTask(target, arg, 15).run();
                return;
            case 19:
                // On the GL thread: the point is added and the frame drawn.
                new UiDispatchTask(((RetouchSeekBarListener2) target).activity, (PointF) arg, 18).run();
                return;
            case 21: {
                // The template image is composed: the loader gives way to the result card.
                ShareActivity activity = (ShareActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.binding.loadingContainer.setVisibility(View.INVISIBLE);
                    activity.binding.videoView.setVisibility(View.INVISIBLE);
                    activity.binding.resultView.setVisibility(View.VISIBLE);
                    activity.updateResultLayout((Bitmap) arg);
                }
                return;
            }
            case 23: {
                // The selected photos are in the gallery: the saving dialog closes, selection ends
                // and the saved tip shows for a second (DispatchRunnable 10 hides it), as on the
                // photo screen.
                AlbumDetailActivity activity = (AlbumDetailActivity) target;
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.resetSelectionMode();
                if (activity.savedDialogView == null) {
                    activity.savedDialogView = SavedDialogs.showSavedDialog(activity, activity.binding.getRoot());
                }
                activity.savedDialogView.setVisibility(View.VISIBLE);
                activity.savedDialogView.postDelayed(new DispatchRunnable(activity, 10), 1000L);
                return;
            }
            case 24: {
                // The bundled music was copied out: it becomes the album's music track, as when the
                // file is already there.
                AlbumDetailActivity activity = (AlbumDetailActivity) target;
                String path = (String) arg;
                int index = ++activity.pageIndex;
                int result = activity.audioMixer.b(index, path, (long) (activity.progress * 1000000.0f));
                android.support.v4.media.MiscHelpers.logError("initMusicAlbumData: ", result, "AlbumDetailActivity");
                if (result < 0) {
                    Log.e("AlbumDetailActivity", "音频文件添加失败" + path);
                }
                return;
            }
            case 26: {
                // The server task ended in an error state (isDone): the card dialog closes and the
                // failed dialog names the step that failed (4 upload, 5/6 processing, 9 download);
                // its answers go to the screen's ShowVipCallback.
                AlbumShowActivity activity = (AlbumShowActivity) target;
                StatusBase task = (StatusBase) arg;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                String title = activity.getString(R.string.server_error_upload_title);
                String tip = activity.getString(R.string.server_error_upload_tip);
                if (task.state == 5 || task.state == 6) {
                    title = activity.getString(R.string.server_error_process_title);
                    tip = activity.getString(R.string.server_error_process_tip);
                } else if (task.state == 9) {
                    title = activity.getString(R.string.server_error_download_title);
                    tip = activity.getString(R.string.server_error_download_tip);
                }
                activity.getServerCardDialog().dismiss();
                new EnhanceFailedDialog(activity, title, tip, new ShowVipCallback(activity, task)).show();
                return;
            }
            case 27: {
                // In the background: the shown photo is written to the gallery; then the saving
                // dialog closes, the photo counts as saved and the saved tip shows.
                AlbumShowActivity activity = (AlbumShowActivity) target;
                Dialog dialog = (Dialog) arg;
                MediaUtil.saveFileToGallery(activity, new File(activity.currentPath), "jpeg");
                activity.runOnUiThread(() -> {
                    dialog.dismiss();
                    activity.saved = true;
                    activity.showSavedTip();
                });
                return;
            }
            case 29:
                // The cut results wait for the scan countdown, which consumes them.
                ((ScanPhotoActivity) target).pendingResults = (List) arg;
                return;
            default:
        }
    }
}
