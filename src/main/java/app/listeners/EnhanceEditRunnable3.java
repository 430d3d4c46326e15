/*
 * Covers two `EnhanceEditActivity` jobs chosen by `action`. Action 0 dismisses the saving dialog
 * and opens the share screen. Every other action prepares a server task. It fetches the source
 * bitmap, keeps a copy of the original on disk, and, depending on `mode` (1, 11 or 9), writes a
 * resized input file and fills in the task status. On failure or cancellation, `curProject` is
 * restored from `lastProject`. On success, the activity's project is updated and saved, and a
 * follow-up runnable takes over on the UI thread.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.model.Project;
import com.prilaren.utils.ColorizationJniUtil;

import java.io.File;
import java.util.UUID;

import android.support.v4.media.TextHelpers;
import androidx.appcompat.graphics.drawable.GeneralHelpers;
import common.ScreenUtils;
import app.dispatch.DispatchRunnable2;
import app.editor.EnhanceTask;
import app.editor.StatusBase;
import app.editor.ProcessTask;
import app.sort.PoseUtils;
import app.util3.BitmapUtil;
import app.util3.FileUtil;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;
import app.util3.ToastUtil;

public final class EnhanceEditRunnable3 implements Runnable {
    public final int action;
    public final EnhanceEditActivity activity;
    public final int mode;

    /**
     * The constructor takes `mode` before `action`, the reverse of the field order, so callers
     * pass (activity, mode, action).
     */
    public EnhanceEditRunnable3(EnhanceEditActivity enhanceEditActivity, int i, int i2) {
        this.action = i2;
        this.activity = enhanceEditActivity;
        this.mode = i;
    }

    @Override
    public final void run() {
        int i2 = this.action;
        // Set by a mode branch when its file work fails or is cancelled. It makes that branch roll
        // `curProject` back to `lastProject` and return.
        boolean z = false;
        switch (i2) {
            case 0:
                EnhanceEditActivity enhanceEditActivity = this.activity;
                int i4 = this.mode;
                int i5 = EnhanceEditActivity.sharedFlag;
                if (!enhanceEditActivity.isFinishing() && !enhanceEditActivity.isDestroyed()) {
                    enhanceEditActivity.getSavingDialog().dismiss();
                    Intent intent = new Intent(enhanceEditActivity, ShareActivity.class);
                    // The current mode is what is passed as `bmIndex`.
                    intent.putExtra("bmIndex", i4);
                    intent.putExtra("isFromNewYear", enhanceEditActivity.fromNewYear);
                    intent.putExtra("isFromHistory", enhanceEditActivity.fromHistory);
                    intent.putExtra("saveMimeType", enhanceEditActivity.project.saveMimeType);
                    intent.putExtra("projectType", 0);
                    // In server mode, the toon flag is passed and the rate prompt is always
                    // switched off for the share screen.
                    if (enhanceEditActivity.currentMode == 2) {
                        intent.putExtra("useToon", enhanceEditActivity.project.isTooned);
                        intent.putExtra("hasPopRate", false);
                    }
                    enhanceEditActivity.startActivityForResult(intent, 102);
                    return;
                }
                return;
            default:
                EnhanceEditActivity enhanceEditActivity2 = this.activity;
                int i6 = this.mode;
                int i7 = EnhanceEditActivity.sharedFlag;
                Bitmap bitmap = enhanceEditActivity2.getServerSourceBitmap();
                // A missing source bitmap stops the job before any file is written and before
                // `curProject` is touched.
                if (bitmap == null) {
                    ToastUtil.showToastWithDuration("Pre Process failed", 0);
                    enhanceEditActivity2.runOnUiThread(new EnhanceEditRunnable(enhanceEditActivity2, 4));
                    return;
                }
                // `str` is the project folder. The original is written as `curOrigin.png` only
                // when no `curOrigin` path is set or its file is gone. A failed write leaves
                // `curOrigin` unchanged and the job continues.
                String str = MediaUtil.projectsDir + File.separator + enhanceEditActivity2.curProject.id;
                if (TextUtils.isEmpty(enhanceEditActivity2.curProject.curOrigin) || !new File(enhanceEditActivity2.curProject.curOrigin).exists()) {
                    String curOriginPath = GeneralHelpers.concat(str, File.separator, "curOrigin.png");
                    if (BitmapUtil.saveBitmap(bitmap, curOriginPath, enhanceEditActivity2.curProject.saveMimeType)) {
                        enhanceEditActivity2.curProject.curOrigin = curOriginPath;
                    }
                }
                Project project = enhanceEditActivity2.curProject;
                // A fresh status replaces any earlier server task on every run. Modes 1 and 9
                // replace it again once their input file is in place.
                project.enhanceServerTask = new StatusBase();
                // The extension is `.jpg` by default. Mode 1 switches to `.png` whenever
                // `saveMimeType` is not `jpeg`, and modes 11 and 9 always use `.jpg`.
                String str2 = ".jpg";
                String taskName;
                if (i6 == 1) {
                    if (!"jpeg".equals(project.saveMimeType)) {
                        str2 = ".png";
                    }
                    StringBuilder srcBuilder = TextHelpers.startBuilder(MediaUtil.projectsDir, File.separator);
                    GeneralHelpers.appendIdAndName(srcBuilder, enhanceEditActivity2.curProject.id, File.separator, "src");
                    String str3 = srcBuilder.append(str2).toString();
                    // `gray` writes a grayscale version of `bitmap` into this mutable copy of the
                    // same config. The source bitmap itself is not changed.
                    Bitmap grayBitmap = bitmap.copy(bitmap.getConfig(), true);
                    boolean grayFailed;
                    try {
                        ColorizationJniUtil.gray(bitmap, grayBitmap);
                        grayFailed = false;
                    } catch (Exception e) {
                        GeneralHelpers.logException("preProcessServerTask: ", e, "EnhanceEditActivity");
                        grayFailed = true;
                    }
                    boolean saved;
                    // If `gray` threw or the copy is unusable, no src file is written here, and
                    // `saved` is set to true, so the flow goes on to the copy step.
                    if (!grayFailed && grayBitmap != null && !grayBitmap.isRecycled()) {
                        int width = grayBitmap.getWidth();
                        int height = grayBitmap.getHeight();
                        int targetWidth = 560;
                        // Scale down so that the shorter side is 560px
                        if (Math.min(width, height) > 560) {
                            int targetHeight;
                            if (width < height) {
                                targetHeight = (int) ((float) height / width * 560);
                            } else {
                                targetWidth = (int) ((float) width / height * 560);
                                targetHeight = 560;
                            }
                            Bitmap scaled = BitmapUtil.scaleBitmap(grayBitmap, targetWidth, targetHeight, 4, false);
                            saved = BitmapUtil.saveBitmap(scaled, str3, enhanceEditActivity2.curProject.saveMimeType);
                            BitmapUtil.recycleBitmap(scaled);
                        } else {
                            saved = BitmapUtil.saveBitmap(grayBitmap, str3, enhanceEditActivity2.curProject.saveMimeType);
                        }
                        // The scaled copy is recycled right after its save, and the grayscale copy
                        // after either save path.
                        BitmapUtil.recycleBitmap(grayBitmap);
                    } else {
                        saved = true;
                    }
                    // Cancellation is checked before the save result, so a cancel wins even when
                    // the file was saved.
                    if (enhanceEditActivity2.cancelled) {
                        enhanceEditActivity2.onTaskCancelled();
                        enhanceEditActivity2.runOnUiThread(new EnhanceEditRunnable(enhanceEditActivity2, 8));
                        z = true;
                    } else if (!saved) {
                        enhanceEditActivity2.runOnUiThread(new EnhanceEditRunnable2(enhanceEditActivity2, 7));
                        z = true;
                    } else {
                        StringBuilder s1 = new StringBuilder();
                        s1.append(MediaUtil.projectsDir);
                        String separator1 = File.separator;
                        s1.append(separator1);
                        GeneralHelpers.appendIdAndName(s1, enhanceEditActivity2.curProject.id, separator1, "deoldify");
                        String deoldifyPath = s1.append(str2).toString();
                        // The src file is copied to the deoldify path and then deleted. The new
                        // status records that path as its label with type 2, and sets colorization
                        // mode 2. A failed copy rolls back instead.
                        if (FileUtil.copyFile(str3, deoldifyPath)) {
                            File file = new File(str3);
                            if (file.exists()) {
                                file.delete();
                            }
                            Project project2 = enhanceEditActivity2.curProject;
                            StatusBase statusBase = new StatusBase();
                            project2.enhanceServerTask = statusBase;
                            statusBase.label = deoldifyPath;
                            statusBase.type = 2;
                            project2.projectColorization.curMode = 2;
                        } else {
                            enhanceEditActivity2.runOnUiThread(new EnhanceEditRunnable2(enhanceEditActivity2, 7));
                            z = true;
                        }
                    }
                    if (z) {
                        enhanceEditActivity2.curProject = enhanceEditActivity2.lastProject;
                        return;
                    }
                    // This task name is passed to `DispatchRunnable2` at the end of the job.
                    taskName = "黑白上色";
                } else if (i6 == 11) {
                    Bitmap toonBitmap = enhanceEditActivity2.getServerSourceBitmap();
                    StringBuilder toonBuilder = TextHelpers.startBuilder(MediaUtil.projectsDir, File.separator);
                    GeneralHelpers.appendIdAndName(toonBuilder, enhanceEditActivity2.curProject.id, File.separator, "toon");
                    String str4 = toonBuilder.append(".jpg").toString();
                    int width2 = toonBitmap.getWidth();
                    int height2 = toonBitmap.getHeight();
                    int max2 = Math.max(width2, height2);
                    EnhanceTask enhanceTask = enhanceEditActivity2.curProject.projectToon;
                    float f = width2;
                    float f1 = height2;
                    // The progress field holds the aspect ratio as width over height; for example,
                    // 1600x1200 gives about 1.333.
                    enhanceTask.progress = 1.0F * f / f1;
                    int targetWidth = 1280;
                    boolean saved;
                    // Scale down so that the longer side is 1280px
                    if (max2 > 1280) {
                        int targetHeight;
                        if (max2 == width2) {
                            targetHeight = (int) (f1 / f * 1280);
                        } else {
                            targetWidth = (int) (f / f1 * 1280);
                            targetHeight = 1280;
                        }
                        Bitmap scaled = BitmapUtil.scaleBitmap(toonBitmap, targetWidth, targetHeight, 4, false);
                        saved = BitmapUtil.saveBitmap(scaled, str4, enhanceEditActivity2.project.saveMimeType);
                        scaled.recycle();
                    } else {
                        saved = BitmapUtil.saveBitmap(toonBitmap, str4, enhanceEditActivity2.project.saveMimeType);
                    }
                    if (!saved) {
                        enhanceEditActivity2.runOnUiThread(new EnhanceEditTask(enhanceEditActivity2, 8));
                        z = true;
                    } else {
                        // The toon path builds its own `ProcessTask` on `projectToon` rather than
                        // using `enhanceServerTask`. It sets `count2` to 74, the resolved input
                        // path as label, state 1, the server result path as remark, and a new
                        // random UUID as message.
                        EnhanceTask projectToon = enhanceEditActivity2.curProject.projectToon;
                        ProcessTask toonTask = new ProcessTask();
                        projectToon.task = toonTask;
                        toonTask.count2 = 74;
                        toonTask.label = ScreenUtils.resolvePath(str4);
                        StatusBase statusBase = enhanceEditActivity2.curProject.projectToon.task;
                        statusBase.state = 1;
                        statusBase.remark = PoseUtils.appendLongAndBuild(TextHelpers.startBuilder(MediaUtil.projectsDir, File.separator), enhanceEditActivity2.curProject.id, File.separator, "server_result.jpg");
                        enhanceEditActivity2.curProject.projectToon.task.message = UUID.randomUUID().toString();
                    }
                    if (z) {
                        enhanceEditActivity2.curProject = enhanceEditActivity2.lastProject;
                        return;
                    }
                    // Cancellation is checked only after the file is written. The toon task is
                    // then marked with state 10 before the rollback.
                    if (enhanceEditActivity2.cancelled) {
                        enhanceEditActivity2.curProject.projectToon.task.state = 10;
                        enhanceEditActivity2.curProject = enhanceEditActivity2.lastProject;
                        enhanceEditActivity2.onTaskCancelled();
                        return;
                    }
                    // The toon path saves and posts runnable 6 from here, so it never reaches the
                    // shared tail below.
                    enhanceEditActivity2.project.lastProject = enhanceEditActivity2.lastProject;
                    enhanceEditActivity2.project.curProject = enhanceEditActivity2.curProject;
                    enhanceEditActivity2.saveProject();
                    ThreadUtil.postToMain(new EnhanceEditRunnable(enhanceEditActivity2, 6));
                    return;
                } else if (i6 == 9) {
                    StringBuilder srcBuilder = TextHelpers.startBuilder(MediaUtil.projectsDir, File.separator);
                    GeneralHelpers.appendIdAndName(srcBuilder, enhanceEditActivity2.curProject.id, File.separator, "src");
                    String str5 = srcBuilder.append(".jpg").toString();
                    int width3 = bitmap.getWidth();
                    int height3 = bitmap.getHeight();
                    int max = Math.max(width3, height3);
                    int targetWidth = 2048;
                    boolean saved;
                    // Scale down so that the longer side is 2048px
                    if (max > 2048) {
                        int targetHeight;
                        if (width3 > height3) {
                            targetHeight = (int) ((float) height3 / width3 * 2048);
                        } else {
                            targetWidth = (int) ((float) width3 / height3 * 2048);
                            targetHeight = 2048;
                        }
                        Bitmap scaled = BitmapUtil.scaleBitmap(bitmap, targetWidth, targetHeight, 4, false);
                        saved = BitmapUtil.saveBitmap(scaled, str5, enhanceEditActivity2.curProject.saveMimeType);
                        scaled.recycle();
                    } else {
                        saved = BitmapUtil.saveBitmap(bitmap, str5, enhanceEditActivity2.curProject.saveMimeType);
                    }
                    if (enhanceEditActivity2.cancelled) {
                        enhanceEditActivity2.onTaskCancelled();
                        enhanceEditActivity2.runOnUiThread(new EnhanceEditRunnable2(enhanceEditActivity2, 4));
                        z = true;
                    } else if (!saved) {
                        enhanceEditActivity2.runOnUiThread(new EnhanceEditTask2(enhanceEditActivity2, 4));
                        z = true;
                    } else {
                        StringBuilder enhanceBuilder = TextHelpers.startBuilder(MediaUtil.projectsDir, File.separator);
                        GeneralHelpers.appendIdAndName(enhanceBuilder, enhanceEditActivity2.curProject.id, File.separator, "enhance");
                        String sb = enhanceBuilder.append(".jpg").toString();
                        // The src file is deleted only after a successful copy. The status then
                        // takes the enhance path as its label with type 3.
                        boolean copyFile = FileUtil.copyFile(str5, sb);
                        if (copyFile) {
                            FileUtil.deleteFile(str5);
                        }
                        if (copyFile) {
                            Project project3 = enhanceEditActivity2.curProject;
                            StatusBase statusBase3 = new StatusBase();
                            project3.enhanceServerTask = statusBase3;
                            statusBase3.label = sb;
                            statusBase3.type = 3;
                        } else {
                            enhanceEditActivity2.runOnUiThread(new EnhanceEditTask(enhanceEditActivity2, 5));
                            z = true;
                        }
                    }
                    if (z) {
                        enhanceEditActivity2.curProject = enhanceEditActivity2.lastProject;
                        return;
                    }
                    taskName = "去划痕";
                } else {
                    // Any other mode writes no input file. It reaches the tail with a null task
                    // name and the blank status created above.
                    taskName = null;
                }
                // Shared tail for modes 1, 9 and the rest. The task is marked with state 1, a
                // result path of `server_result.jpg` in the project folder, and a new random UUID
                // string as message.
                StatusBase statusBase2 = enhanceEditActivity2.curProject.enhanceServerTask;
                statusBase2.state = 1;
                StringBuilder resultBuilder = new StringBuilder().append(MediaUtil.projectsDir);
                String separator2 = File.separator;
                statusBase2.remark = PoseUtils.appendLongAndBuild(resultBuilder.append(separator2), enhanceEditActivity2.curProject.id, separator2, "server_result.jpg");
                enhanceEditActivity2.curProject.enhanceServerTask.message = UUID.randomUUID().toString();
                // A cancel arriving after the files were prepared marks the task with state 10,
                // then rolls back and notifies the activity.
                if (enhanceEditActivity2.cancelled) {
                    enhanceEditActivity2.curProject.enhanceServerTask.state = 10;
                    enhanceEditActivity2.curProject = enhanceEditActivity2.lastProject;
                    enhanceEditActivity2.onTaskCancelled();
                    return;
                }
                // Both the last and the current snapshot are stored on the activity's project
                // before it is saved, so the saved project holds both.
                enhanceEditActivity2.project.lastProject = enhanceEditActivity2.lastProject;
                enhanceEditActivity2.project.curProject = enhanceEditActivity2.curProject;
                enhanceEditActivity2.saveProject();
                enhanceEditActivity2.runOnUiThread(new DispatchRunnable2(enhanceEditActivity2, taskName, bitmap, 4));
                return;
        }
    }
}
