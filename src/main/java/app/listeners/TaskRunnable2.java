/*
 * Runs one of six small jobs picked by kind, each applying a boolean flag to a target cast to the
 * type that kind expects. Kind 0 prepares a colorization server task by grayscaling, downscaling
 * and saving the source image. Kind 1 finishes image loading on the composite edit page, and kinds
 * 2 and 3 update the retouch undo and redo buttons. Kind 4 reports a saved project on the main
 * screen, kind 5 handles decoder readiness during video export, and any other kind toggles a
 * renderer's cached stage. A target that does not match its kind throws ClassCastException at the
 * cast.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.ProjectOptionView;
import com.prilaren.utils.ColorizationJniUtil;

import analytics.AnalyticsHelper;
import app.render.CachedStage;
import app.render.GlRenderer;
import app.editor.StatusBase;
import text.PathBuilder;
import app.util3.BitmapUtil;
import util.FileConfig;
import app.util3.FileUtil;
import util.MessageUtil;
import app.util3.SavedDialogs;
import app.util3.ToastHelper;
import android.support.v4.media.TextHelpers;
import androidx.appcompat.graphics.drawable.GeneralHelpers;
import enhance.EnhanceController;
import preview.CallbackAdapter;
import video.edit.ExportModule;
import display.ScreenUtils;
import report.ErrorReporter;

import java.io.File;
import java.util.UUID;

public final class TaskRunnable2 implements Runnable {

    /**
     * Cast in run to the type that kind selects, so the target and kind must be passed as a
     * matching pair.
     */
    public final Object target;
    /**
     * Its meaning depends on kind: success for 0 and 4, load state for 1, can-undo, can-redo,
     * decoder ok, or enable for the renderer.
     */
    public final boolean flag;
    /**
     * Values 0 to 5 pick a branch in run; any other value falls through to the renderer branch.
     */
    public final int kind;

    public TaskRunnable2(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ColorizeEditActivity activity = (ColorizeEditActivity) target;
                boolean success = flag;
                // With the flag set, the existing server task is reused: only its type, state and
                // result path are reset, and no image work is done.
                if (success) {
                    StatusBase enhanceServerTask = activity.project.enhanceServerTask;
                    enhanceServerTask.type = 2;
                    enhanceServerTask.state = 1;
                    StringBuilder builder = new StringBuilder().append(FileConfig.projectsDir);
                    String separator = File.separator;
                    // The result path is built from projectsDir, the project id and
                    // server_result.jpg, the same form the fresh task below gets.
                    enhanceServerTask.remark = PathBuilder.appendAndBuild(builder.append(separator),
                            activity.project.id, separator, "server_result.jpg");
                } else {
                    // Without a source bitmap nothing can be prepared, so the UI is told through
                    // ColorizeEditTask with code 2 and the job stops.
                    Bitmap bitmap = EnhanceController.getInstance().getOrBlankBitmap();
                    if (bitmap == null) {
                        MessageUtil.showDebug("Pre Process failed", 0);
                        activity.runOnUiThread(new ColorizeEditTask(activity, 2));
                        return;
                    }
                    String projectsDir = FileConfig.projectsDir;
                    String separator = File.separator;
                    String projectDir = projectsDir + separator + activity.project.id;
                    // The original is saved only when no curOrigin is recorded or its file is
                    // gone, so an existing one is kept; a failed save leaves curOrigin unchanged.
                    if (TextUtils.isEmpty(activity.project.curOrigin) || !new File(activity.project.curOrigin).exists()) {
                        String originPath;
                        // Only the mime type "jpeg" selects .jpg; every other value, null
                        // included, falls back to .png.
                        if ("jpeg".equals(activity.project.saveMimeType)) {
                            originPath = GeneralHelpers.concat(projectDir, separator, "curOrigin.jpg");
                        } else {
                            originPath = GeneralHelpers.concat(projectDir, separator, "curOrigin.png");
                        }
                        if (BitmapUtil.saveBitmap(bitmap, originPath, activity.project.saveMimeType)) {
                            activity.project.curOrigin = originPath;
                        }
                    }
                    String extension;
                    if ("jpeg".equals(activity.project.saveMimeType)) {
                        extension = ".jpg";
                    } else {
                        extension = ".png";
                    }
                    // Log which size bucket the longest side of the image falls into
                    int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
                    // Buckets are half-open: a 1080 px side lands in 1080_1920, and exactly 4096
                    // lands in the last bucket.
                    if (max < 360) {
                        AnalyticsHelper.logEventWithValue("黑白上色_超分_尺寸最长边小于360", "2.6");
                    } else if (max < 720) {
                        AnalyticsHelper.logEventWithValue("黑白上色_超分_尺寸最长边360_720", "2.6");
                    } else if (max < 1080) {
                        AnalyticsHelper.logEventWithValue("黑白上色_超分_尺寸最长边720_1080", "2.6");
                    } else if (max < 1920) {
                        AnalyticsHelper.logEventWithValue("黑白上色_超分_尺寸最长边1080_1920", "2.6");
                    } else if (max < 2048) {
                        AnalyticsHelper.logEventWithValue("黑白上色_超分_尺寸最长边1920_2048", "2.6");
                    } else if (max < 3072) {
                        AnalyticsHelper.logEventWithValue("黑白上色_超分_尺寸最长边2048_3072", "2.6");
                    } else if (max < 4096) {
                        AnalyticsHelper.logEventWithValue("黑白上色_超分_尺寸最长边3072_4096", "2.6");
                    } else {
                        AnalyticsHelper.logEventWithValue("黑白上色_超分_尺寸最长边大于4096", "2.6");
                    }
                    StringBuilder builder = TextHelpers.startBuilder(projectsDir, separator);
                    GeneralHelpers.appendIdAndName(builder, activity.project.id, separator, "src");
                    String srcPath = builder.append(extension).toString();
                    // A mutable copy with the same config is the output buffer for the native gray
                    // conversion, which leaves the source bitmap as it is.
                    Bitmap grayBitmap = bitmap.copy(bitmap.getConfig(), true);
                    int grayFailed;
                    try {
                        // Exceptions from the native call are caught; a failure reports code 3 to
                        // the UI and stops before the src file is written.
                        ColorizationJniUtil.gray(bitmap, grayBitmap);
                        grayFailed = 0;
                    } catch (Exception ex) {
                        GeneralHelpers.logException("preProcessServerTask: ", ex, "ColorizeEditActivity");
                        grayFailed = 1;
                    }
                    if (grayFailed != 0) {
                        activity.runOnUiThread(new ColorizeEditRunnable(activity, 3));
                        return;
                    }
                    boolean saved;
                    // A null or recycled copy skips the save but counts as saved, so the flow goes
                    // on to the copy step.
                    if (grayBitmap != null && !grayBitmap.isRecycled()) {
                        int width = grayBitmap.getWidth();
                        int height = grayBitmap.getHeight();
                        int min = Math.min(width, height);
                        int targetWidth = 560;
                        // Only images whose short side exceeds 560 are scaled, bringing the short
                        // side to 560 with the aspect kept: 1120x2240 gives 560x1120, and
                        // 3000x1500 gives 1120x560.
                        if (min > 560) {
                            int targetHeight;
                            if (width < height) {
                                targetHeight = (int) ((float) height / width * 560);
                            } else {
                                targetWidth = (int) ((float) width / height * 560);
                                targetHeight = 560;
                            }
                            Bitmap scaled = BitmapUtil.scaleBitmap(grayBitmap, targetWidth, targetHeight, 4, false);
                            saved = BitmapUtil.saveBitmap(scaled, srcPath, activity.project.saveMimeType);
                            // Both the scaled copy and the gray bitmap are recycled once written.
                            BitmapUtil.recycle(scaled);
                        } else {
                            saved = BitmapUtil.saveBitmap(grayBitmap, srcPath, activity.project.saveMimeType);
                        }
                        BitmapUtil.recycle(grayBitmap);
                    } else {
                        saved = true;
                    }
                    // Cancellation is checked after the heavy work but before any file is copied
                    // or the task is replaced.
                    if (activity.serverCancelled) {
                        activity.runOnUiThread(new ColorizeEditRunnable(activity, 3));
                        return;
                    }
                    if (!saved) {
                        activity.runOnUiThread(new ColorizeEditRunnable(activity, 3));
                        return;
                    }
                    StringBuilder deoldifyBuilder = new StringBuilder();
                    String projectsRoot = FileConfig.projectsDir;
                    deoldifyBuilder.append(projectsRoot);
                    String pathSeparator = File.separator;
                    deoldifyBuilder.append(pathSeparator);
                    GeneralHelpers.appendIdAndName(deoldifyBuilder, activity.project.id, pathSeparator, "deoldify");
                    String deoldifyPath = deoldifyBuilder.append(extension).toString();
                    // The gray source is duplicated under the name deoldify plus the extension,
                    // and that copy becomes the new task's label; a failed copy reports code 4.
                    if (!FileUtil.copyFile(srcPath, deoldifyPath)) {
                        activity.runOnUiThread(new ColorizeEditRunnable2(activity, 4));
                        return;
                    }
                    Project project = activity.project;
                    // A fresh task replaces any earlier one and gets a new random message (its id)
                    // on every run.
                    StatusBase task = new StatusBase();
                    project.enhanceServerTask = task;
                    task.label = deoldifyPath;
                    task.type = 2;
                    task.state = 1;
                    task.remark = PathBuilder.appendAndBuild(TextHelpers.startBuilder(projectsRoot, pathSeparator),
                            activity.project.id, pathSeparator, "server_result.jpg");
                    activity.project.enhanceServerTask.message = UUID.randomUUID().toString();
                    File file = new File(srcPath);
                    // The src file is deleted once the copy exists, leaving only the deoldify
                    // file.
                    if (file.exists()) {
                        file.delete();
                    }
                    // The current mode is stored before saving, so the saved project records the
                    // mode used for this run.
                    activity.projectColorization.curMode = activity.currentMode;
                    activity.saveProjectData();
                }
                // Checked on both paths: a cancel sets the task to state 10 and reports code 3;
                // otherwise ColorizeTask with code 3 carries on on the UI thread.
                if (activity.serverCancelled) {
                    activity.project.enhanceServerTask.state = 10;
                    activity.runOnUiThread(new ColorizeEditRunnable(activity, 3));
                } else {
                    activity.runOnUiThread(new ColorizeTask(activity, 3));
                }
                return;
            }
            case 1: {
                CompositeEditActivity.ImageLoadCallback callback = (CompositeEditActivity.ImageLoadCallback) target;
                boolean state = flag;
                // Nothing is done once the activity is finishing or destroyed, so a late callback
                // touches no dead views.
                if (!callback.activity.isFinishing() && !callback.activity.isDestroyed()) {
                    // A failed load shows the error string and closes the page.
                    if (!state) {
                        String prefix = callback.activity.getString(R.string.error);
                        ToastHelper.instance.showText(prefix);
                        callback.activity.finish();
                    } else {
                        // The edit view's current size is kept in the activity's static fields.
                        CompositeEditActivity.sDialogRequestCode = callback.activity.binding.editView.getWidth();
                        CompositeEditActivity.sDialogRequestCodeB = callback.activity.binding.editView.getHeight();
                        int w = CompositeEditActivity.sDialogRequestCode;
                        int h = CompositeEditActivity.sDialogRequestCodeB;
                        ScreenUtils.dp2px(50.0f);
                        int screenW = CompositeEditActivity.sDialogRequestCode;
                        int screenH = CompositeEditActivity.sDialogRequestCode;
                        int screenHCrop = CompositeEditActivity.sDialogRequestCodeB;
                        // The album size is taken from the controller's bitmap only while it is
                        // still 0 and the image is not cropped.
                        if (callback.activity.albumImageWidth == 0) {
                            CompositeEditActivity act = callback.activity;
                            if (!act.isCropped && EnhanceController.getInstance().getOrBlankBitmap() != null) {
                                callback.activity.albumImageWidth = EnhanceController.getInstance().getOrBlankBitmap().getWidth();
                                callback.activity.albumImageHeight = EnhanceController.getInstance().getOrBlankBitmap().getHeight();
                            }
                        }
                        callback.activity.concatFilter.setSubLine(1.0f);
                        callback.activity.binding.editView.setFilter(callback.activity.gpuImageFilterGroup);
                        // Touch is re-enabled and the edit controls are hidden; a follow-up
                        // runnable is posted to the root view 300 ms later.
                        callback.activity.touchBlocked = false;
                        callback.activity.setEditControlsVisible(false);
                        callback.activity.binding.rootView.postDelayed(new androidx.core.widget.a_2(callback, 14), 300L);
                        if (EnhanceController.getInstance().getOrBlankBitmap() != null) {
                            EnhanceController.getInstance().getOrBlankBitmap().getWidth();
                            EnhanceController.getInstance().getOrBlankBitmap().getHeight();
                        }
                    }
                }
                return;
            }
            case 2: {
                RetouchUiHelper helper = (RetouchUiHelper) target;
                boolean canUndo = flag;
                if (!helper.activity.isFinishing() && !helper.activity.isDestroyed()) {
                    // The selected state is the inverse of the flag, so the undo icon is selected
                    // when undo is not possible.
                    helper.activity.ivUndo.setSelected(!canUndo);
                }
                return;
            }
            case 3: {
                RetouchUiHelper2 helper = (RetouchUiHelper2) target;
                boolean canRedo = flag;
                if (!helper.activity.isFinishing() && !helper.activity.isDestroyed()) {
                    Log.d("RetouchActivity", "onUndoChange: 设置重做 " + canRedo);
                    // Same inverse rule as undo: the redo icon is selected when redo is not
                    // possible.
                    helper.activity.ivRedo.setSelected(!canRedo);
                }
                return;
            }
            case 4: {
                ProjectOptionView view = (ProjectOptionView) target;
                boolean success = flag;
                // Only a live MainActivity context goes on; any other context, or a finishing or
                // destroyed activity, ends the job with no message.
                final MainActivity hostActivity = (view.getContext() instanceof MainActivity) ? (MainActivity) view.getContext() : null;
                if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                    return;
                }
                // The tip dialog is dismissed before the result is shown, on success and failure
                // alike.
                view.activity.getTipDialog().dismiss();
                if (!success) {
                    String msg = view.getContext().getString(R.string.project_error_tip);
                    ToastHelper.instance.showText(msg);
                    return;
                }
                MainActivity mainActivity = view.activity;
                // The saved dialog is kept on the activity, and MainTask2 with code 3 is posted to
                // it one second later.
                mainActivity.savedDialog = SavedDialogs.showSavedDialog(mainActivity, mainActivity.rlMain);
                mainActivity.savedDialog.postDelayed(new MainTask2(mainActivity, 3), 1000L);
                return;
            }
            case 5: {
                ExportModule module = (ExportModule) target;
                boolean ok = flag;
                // A ready decoder starts encoding at once; otherwise the video is reloaded if an
                // export is pending, the progress dialog is closed and the error is reported.
                if (ok) {
                    module.startEncoding();
                    return;
                }
                if (module.pendingExport) {
                    CallbackAdapter adapter = new CallbackAdapter(module);
                    module.loadVideo(module.activity.srcPath, adapter);
                }
                if (module.getProgressDialog().isShowing()) {
                    module.getProgressDialog().dismiss();
                }
                ErrorReporter.report("Error decoder");
                return;
            }
            default: {
                GlRenderer renderer = (GlRenderer) target;
                boolean enable = flag;
                // A null cached stage leaves nothing to toggle; turning the flag off also releases
                // the cached content.
                CachedStage stage = renderer.cachedStage;
                if (stage != null) {
                    stage.dirty = enable;
                    if (!enable) {
                        stage.releaseCached();
                    }
                }
            }
        }
    }
}
