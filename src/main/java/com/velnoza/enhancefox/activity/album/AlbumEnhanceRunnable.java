/*
 * Runs one of several album-screen jobs on an AlbumShowActivity, chosen by taskType. Case 1
 * prepares a server task for the current project, case 0 applies the server result image, cases 2
 * and 3 dismiss the task dialog, and any other value cancels. Case 1 resizes the current bitmap
 * and writes it under the project folder, for some modes as a zip of face crops. It then fills
 * enhanceServerTask and posts UI runnables on failure or completion. Case 0 reads the result image
 * from the task's remark path, filters it, saves a cover and the project, then swaps it into the
 * activity. The cancel case sets activity.cancelled, which case 1 checks after its saves, and
 * marks the task state 10.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;

import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.server.CropResult;
import com.prilaren.utils.ColorizationJniUtil;
import com.prilaren.utils.ReminiJniUtil;

import app.sort.PoseUtils;
import config.AppContext;
import app.editor.StatusBase;
import app.util3.BitmapUtil;
import app.util3.FileUtil;
import app.util3.ImageFilters;
import app.util3.MediaUtil;
import app.util3.ToastUtil;

import java.io.File;
import java.util.UUID;

public final class AlbumEnhanceRunnable implements Runnable {
    /**
     * Selects the branch of run(): 0, 1, 2 and 3 have their own cases, and every other value takes
     * the cancel branch.
     */
    public final int taskType;

    public AlbumEnhanceRunnable(AlbumShowActivity obj, int cases) {
        this.taskType = cases;
        this.activity = obj;
    }

    /**
     * Activity whose bitmap, currentProject, cancelled flag and dialog every branch reads or
     * writes; the field is final, so it never changes after construction.
     */
    public final AlbumShowActivity activity;

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                AlbumShowActivity activity = this.activity;
                // remark holds the server_result.jpg path that case 1 stores in the project
                // folder; when it is null nothing is decoded and serverBitmap stays null.
                String srcPath = activity.currentProject.enhanceServerTask.remark;
                Bitmap serverBitmap = null;
                if (srcPath != null) {
                    // Type 1 projects have the server output merged back with the origin bitmap;
                    // other types use the decoded file unchanged.
                    if (activity.currentProject.type == 1) {
                        Bitmap origin = activity.bitmap;
                        int w = origin.getWidth();
                        int h = origin.getHeight();
                        // All origin pixels are read as packed ARGB ints in row-major order, w*h
                        // entries, so that each channel can be tested below.
                        int[] orginPixels = new int[w * h];
                        origin.getPixels(orginPixels, 0, w, 0, 0, w, h);
                        // Any clearly colored pixel marks the origin as not gray; stop counting above the threshold
                        boolean isGray = true;
                        {
                            float threshold = 0.4f;
                            float diff = 50;
                            int length = orginPixels.length;
                            int cnt = 0;
                            // Example with diff 50: pixel (200,120,130) has r-g = 80, so it counts
                            // as colored; with 1000 pixels the scan stops at the 401st such pixel,
                            // since 401/1000 = 0.401 exceeds 0.4.
                            for (int i = 0; i < length; i++) {
                                int r = (orginPixels[i] >> 16) & 0xFF;
                                int g = (orginPixels[i] >> 8) & 0xFF;
                                int b = orginPixels[i] & 0xFF;
                                if (Math.abs(r - b) > diff
                                        || Math.abs(r - g) > diff
                                        || Math.abs(g - b) > diff) {
                                    cnt++;
                                    float percent = cnt * 1.0f / orginPixels.length;
                                    if (percent > threshold) {
                                        isGray = false;
                                        break;
                                    }
                                    isGray = false;
                                }
                            }
                        }

                        // The server image is decoded upright and passed with origin to
                        // serverColorize, which writes into dstBitmap; dstBitmap has the size and
                        // config of origin.
                        Bitmap srcBitmap = BitmapUtil.decodeFileUpright(srcPath);
                        Bitmap dstBitmap = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), origin.getConfig());
                        ColorizationJniUtil.serverColorize(origin, srcBitmap, dstBitmap);
                        // fixColor runs only when origin had colored pixels; its output replaces
                        // dstBitmap, and the intermediate is recycled so only one full-size result
                        // stays held.
                        if (!isGray) {
                            Bitmap dstBitmap2 = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), origin.getConfig());
                            ColorizationJniUtil.fixColor(origin, dstBitmap, dstBitmap2);
                            BitmapUtil.recycleBitmap(dstBitmap);
                            dstBitmap = dstBitmap2;
                        }
                        // A mutable copy cleared to transparent serves as a same-size canvas.
                        // Drawing dstBitmap and then origin with DST_IN keeps dstBitmap's colors
                        // but scales them by origin's alpha, so transparent parts of origin stay
                        // transparent.
                        serverBitmap = dstBitmap.copy(dstBitmap.getConfig(), true);
                        serverBitmap.eraseColor(Color.TRANSPARENT);
                        Canvas canvas = new Canvas(serverBitmap);
                        canvas.drawBitmap(dstBitmap, 0, 0, null);
                        Paint paint = new Paint();
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                        canvas.drawBitmap(origin, 0, 0, paint);
                        // Both inputs are recycled after compositing; origin is not, since it is
                        // still activity.bitmap and is copied for saving below.
                        BitmapUtil.recycleBitmap(srcBitmap);
                        BitmapUtil.recycleBitmap(dstBitmap);
                    } else {
                        serverBitmap = BitmapUtil.decodeFileUpright(srcPath);
                    }
                }
                Bitmap newBitmap = null;
                if (serverBitmap != null) {
                    // Type 1 uses the colorization serverParam, and types 0 and 9 use the project
                    // serverParam; any other type leaves newBitmap null, which skips the cover and
                    // keeps the current bitmap.
                    if (activity.currentProject.type == 1) {
                        newBitmap = ImageFilters.colorize(serverBitmap, activity.currentProject.projectColorization.serverParam);
                    } else if (activity.currentProject.type == 9
                            || activity.currentProject.type == 0) {
                        newBitmap = ImageFilters.enhance(serverBitmap, null, activity.currentProject.serverParam);
                    }
                    if (newBitmap != null) {
                        // The cover is 300 px wide with the height kept in proportion; for
                        // example, a 1200x1600 result gives 300x400.
                        Bitmap cover = BitmapUtil.resizeBitmap(newBitmap, 300, (int) ((float) (newBitmap.getHeight() * 300) / newBitmap.getWidth()));
                        if (cover != null) {
                            String coverPath = MediaUtil.projectsDir + File.separator + activity.currentProject.id;
                            // The extension is jpg only when saveMimeType equals "jpeg" exactly,
                            // and png for anything else, including null.
                            if ("jpeg".equals(activity.currentProject.saveMimeType)) {
                                coverPath = coverPath + File.separator + "enhance_cover.jpg";
                            } else {
                                coverPath = coverPath + File.separator + "enhance_cover.png";
                            }
                            // The cover path is recorded only when the save succeeds; type 1 keeps
                            // it on projectColorization, other types on the project itself.
                            if (BitmapUtil.saveBitmap(cover, coverPath, activity.currentProject.saveMimeType)) {
                                if (activity.currentProject.type == 1) {
                                    activity.currentProject.projectColorization.coverPath = coverPath;
                                } else {
                                    activity.currentProject.coverPath = coverPath;
                                }
                            }
                        }
                    }
                }
                // The project is saved with an immutable copy of bitmap taken before bitmap
                // is replaced by newBitmap below.
                if (activity.currentProject != null) {
                    Bitmap curBitmap = activity.bitmap;
                    Bitmap originBitmap = curBitmap.copy(curBitmap.getConfig(), false);
                    // Each project type is persisted through its own DataManager calls, all given
                    // the immutable origin copy; types other than 0, 1 and 9 are not saved here.
                    if (activity.currentProject.type == 0) {
                        DataManager.getInstance().queueImageSave(
                                activity.currentProject, originBitmap,
                                null, null, null);
                        DataManager.getInstance().queueSave(activity.currentProject, 0);
                    } else if (activity.currentProject.type == 1) {
                        DataManager.getInstance().saveColorizeProject(activity.currentProject, originBitmap, null, null);
                    } else if (activity.currentProject.type == 9) {
                        DataManager.getInstance().saveOriginImage(activity.currentProject, originBitmap);
                        DataManager.getInstance().queueProjectSave(activity.currentProject);
                    }
                }
                if (newBitmap != null) {
                    // The activity releases its old bitmap before the filtered result takes its
                    // place; then saveEditAsync starts for currentPos with a new
                    // AlbumShowCallbackHandler.
                    activity.recycleBitmap();
                    activity.bitmap = newBitmap;
                    activity.saveEditAsync(activity.currentPos, new AlbumShowCallbackHandler(activity), true, true);
                }
            } break;
            case 1: {
                // Prepares a server task: copies the bitmap, keeps an original image, writes the
                // upload file for the project type, then records the task fields and hands off to
                // the UI thread.
                AlbumShowActivity activity = this.activity;
                Bitmap curBitmap = activity.bitmap;
                // The immutable copy keeps the work below independent of later changes to
                // activity.bitmap. If copying fails, a toast is shown and AlbumShowTaskRunnable 2
                // runs on the UI thread.
                Bitmap originBitmap = curBitmap.copy(curBitmap.getConfig(), false);
                if (originBitmap == null) {
                    ToastUtil.showToastWithDuration("Pre Process failed", 0);
                    activity.runOnUiThread(new AlbumShowTaskRunnable(activity, 2));
                    return;
                }
                String prefix = MediaUtil.projectsDir + File.separator + activity.currentProject.id;
                // curOrigin is written only when it is empty or its file is gone, so an existing
                // original survives repeated tasks; a failed save leaves curOrigin unchanged.
                if (TextUtils.isEmpty(activity.currentProject.curOrigin) || !new File(activity.currentProject.curOrigin).exists()) {
                    String originPath = prefix + File.separator + "curOrigin.png";
                    if (BitmapUtil.saveBitmap(originBitmap, originPath, activity.currentProject.saveMimeType)) {
                        activity.currentProject.curOrigin = originPath;
                    }
                }
                // A blank task replaces any previous one; types 1 and 9 swap in another StatusBase
                // on success, while type 0 fills in this one.
                activity.currentProject.enhanceServerTask = new StatusBase();
                boolean failed = false;
                String errorMsg = null;
                if (activity.currentProject.type == 1) {
                    String srcPath = prefix + File.separator + "src" + ("jpeg".equals(activity.currentProject.saveMimeType) ? ".jpg" : ".png");
                    // grayBitmap starts as a mutable copy that gray() overwrites from
                    // originBitmap; if gray() throws, the exception is logged and the src-file
                    // step below is skipped.
                    Bitmap grayBitmap = originBitmap.copy(originBitmap.getConfig(), true);
                    boolean grayFailed = false;
                    try {
                        ColorizationJniUtil.gray(originBitmap, grayBitmap);
                    } catch (Exception ex) {
                        androidx.appcompat.graphics.drawable.GeneralHelpers.logException("preProcessServerTask: ", ex, "AlbumShowActivity");
                        grayFailed = true;
                    }

                    boolean saveSrcSuc = true;
                    if (!grayFailed && grayBitmap != null && !grayBitmap.isRecycled()) {
                        int w = grayBitmap.getWidth();
                        int h = grayBitmap.getHeight();
                        // An image whose shorter side exceeds 560 is scaled so that side becomes
                        // 560; for example, 1120x2000 becomes 560x1000. Smaller images are saved
                        // at their own size.
                        if (Math.min(w, h) > 560) {
                            if (w < h) {
                                h = (int) ((float) h / w * 560);
                                w = 560;
                            } else {
                                w = (int) ((float) w / h * 560);
                                h = 560;
                            }
                            Bitmap srcScaleBitmap = BitmapUtil.scaleAndCrop(grayBitmap, w, h, 4, false);
                            saveSrcSuc = BitmapUtil.saveBitmap(srcScaleBitmap, srcPath, activity.currentProject.saveMimeType);
                            BitmapUtil.recycleBitmap(srcScaleBitmap);
                        } else {
                            saveSrcSuc = BitmapUtil.saveBitmap(grayBitmap, srcPath, activity.currentProject.saveMimeType);
                        }
                        BitmapUtil.recycleBitmap(grayBitmap);
                    }

                    // Cancellation is checked after the save step, so a cancel ends with the
                    // dialog dismissed through case 2 rather than with a task.
                    if (activity.cancelled) {
                        activity.runOnUiThread(new AlbumEnhanceRunnable(activity, 2));
                        failed = true;
                    } else if (!saveSrcSuc) {
                        activity.runOnUiThread(new AlbumShowTask(activity, 3));
                        failed = true;
                    } else {
                        String desPath = MediaUtil.projectsDir + File.separator
                                + activity.currentProject.id + File.separator + "deoldify"
                                + ("jpeg".equals(activity.currentProject.saveMimeType) ? ".jpg" : ".png");
                        // The src file is deleted only after a successful copy. The deoldify file
                        // becomes the task label (the file the task manager uploads).
                        if (FileUtil.xorCopyFile(srcPath, desPath)) {
                            File srcFile = new File(srcPath);
                            if (srcFile.exists()) {
                                srcFile.delete();
                            }
                            // On a successful copy, a new StatusBase of type 2 becomes the task,
                            // and projectColorization.curMode is set to 2.
                            StatusBase colorizeTask = new StatusBase();
                            activity.currentProject.enhanceServerTask = colorizeTask;
                            colorizeTask.label = desPath;
                            colorizeTask.type = 2;
                            activity.currentProject.projectColorization.curMode = 2;
                        } else {
                            activity.runOnUiThread(new AlbumShowDialogTask(activity, 2));
                            failed = true;
                        }
                    }
                    // errorMsg carries a per-type label into the completion runnable; it is
                    // assigned even when this branch failed, but the failed check returns before
                    // it is used.
                    errorMsg = "黑白上色";
                } else if (activity.currentProject.type == 0) {
                    String srcPath = prefix + File.separator + "src" + ("jpeg".equals(activity.currentProject.saveMimeType) ? ".jpg" : ".png");
                    boolean srcSaveSuccess = false;
                    int curWidth = originBitmap.getWidth();
                    int curHeight = originBitmap.getHeight();
                    // enhanceMode 1 prepares a single src file; any other mode builds a zip of the
                    // image plus face crops with their landmark values.
                    if (AppContext.enhanceMode == 1) {
                        // Images with a longer side over 2048 are scaled so that side becomes 2048
                        // with the aspect kept; for example, 4000x3000 gives 2048x1536, and
                        // 3000x4000 gives 1536x2048.
                        if (Math.max(curWidth, curHeight) > 2048) {
                            int dstWidth = 2048;
                            int dstHeight = 2048;
                            if (curWidth > curHeight) {
                                dstHeight = (int) ((float) curHeight / curWidth * dstWidth);
                            } else {
                                dstWidth = (int) ((float) curWidth / curHeight * dstHeight);
                            }
                            Bitmap srcScaleBitmap = BitmapUtil.scaleAndCrop(originBitmap, dstWidth, dstHeight, 4, false);
                            srcSaveSuccess = BitmapUtil.saveBitmap(srcScaleBitmap, srcPath, activity.currentProject.saveMimeType);
                            srcScaleBitmap.recycle();
                        } else {
                            srcSaveSuccess = BitmapUtil.saveBitmap(originBitmap, srcPath, activity.currentProject.saveMimeType);
                        }

                        if (activity.cancelled) {
                            activity.runOnUiThread(new AlbumShowDialogTask(activity, 3));
                            failed = true;
                        } else if (!srcSaveSuccess) {
                            activity.runOnUiThread(new AlbumShowTaskRunnable(activity, 5));
                            failed = true;
                        } else {
                            String destPath = MediaUtil.projectsDir + File.separator
                                    + activity.currentProject.id + File.separator + "enhance"
                                    + ("jpeg".equals(activity.currentProject.saveMimeType) ? ".jpg" : ".png");
                            if (FileUtil.xorCopyFile(srcPath, destPath)) {
                                // On a successful copy, the existing task gets level 1 and the
                                // enhance file as its label, and the src file is removed.
                                activity.currentProject.enhanceServerTask.level = 1;
                                activity.currentProject.enhanceServerTask.label = destPath;
                                File srcFile = new File(srcPath);
                                if (srcFile.exists()) {
                                    srcFile.delete();
                                }
                            } else {
                                activity.runOnUiThread(new AlbumShowSaveTaskRunnable(activity, 3));
                                failed = true;
                            }
                        }
                    } else {
                        String serverDataPath = MediaUtil.projectsDir + File.separator + activity.currentProject.id + File.separator + "enhancezip";
                        // The enhancezip folder is cleared first so that files from an earlier run
                        // cannot end up in the new zip.
                        FileUtil.clearFolder(serverDataPath);
                        // srcPath is rebuilt from serverDataPath, a separator, srcimg and the
                        // extension, so the source image sits in the folder that gets zipped.
                        srcPath = PoseUtils.concatFour(serverDataPath, File.separator, "srcimg", ("jpeg".equals(activity.currentProject.saveMimeType) ? ".jpg" : ".png"));
                        CropResult[] result = null;
                        if (Math.max(curWidth, curHeight) > 2048) {
                            int dstWidth = 2048;
                            int dstHeight = 2048;
                            if (curWidth > curHeight) {
                                dstHeight = (int) ((float) curHeight / curWidth * dstWidth);
                            } else {
                                dstWidth = (int) ((float) curWidth / curHeight * dstHeight);
                            }
                            Bitmap srcScaleBitmap = BitmapUtil.scaleAndCrop(originBitmap, dstWidth, dstHeight, 4, false);
                            srcSaveSuccess = BitmapUtil.saveBitmap(srcScaleBitmap, srcPath, activity.currentProject.saveMimeType);
                            // Face crops are generated from the same bitmap that was saved as
                            // srcimg, the scaled one when scaling was needed.
                            result = ReminiJniUtil.genServerCropResult(srcScaleBitmap);
                            srcScaleBitmap.recycle();
                        } else {
                            srcSaveSuccess = BitmapUtil.saveBitmap(originBitmap, srcPath, activity.currentProject.saveMimeType);
                            result = ReminiJniUtil.genServerCropResult(originBitmap);
                        }

                        StringBuilder ssFileName = new StringBuilder();
                        StringBuilder ssInfoBuilder = new StringBuilder();
                        // The info string starts with the face count, and the file list starts
                        // with a comma, so joining the two gives one comma-separated value.
                        ssInfoBuilder.append(result.length);
                        ssFileName.append(",").append("srcimg").append(("jpeg".equals(activity.currentProject.saveMimeType) ? ".jpg" : ".png"));
                        // Each face adds its five landmark points (x and y values) after the count,
                        // and its head image head<i>img is saved beside srcimg; one failed save
                        // fails the upload.
                        String ext = "jpeg".equals(activity.currentProject.saveMimeType) ? ".jpg" : ".png";
                        for (int i = 0; i < result.length; i++) {
                            CropResult temp = result[i];
                            for (int j = 0; j < 5; j++) {
                                ssInfoBuilder.append(",").append(temp.landmark[j]).append(",").append(temp.landmark[j + 5]);
                            }
                            String headName = "head" + i + "img" + ext;
                            ssFileName.append(",").append(headName);
                            srcSaveSuccess = BitmapUtil.saveBitmap(temp.cropBmp, serverDataPath + File.separator + headName,
                                    activity.currentProject.saveMimeType) && srcSaveSuccess;
                            // Each crop is recycled and cleared from the result array right after
                            // saving, so only one head bitmap is held at a time.
                            BitmapUtil.recycleBitmap(temp.cropBmp);
                            temp.cropBmp = null;
                        }

                        if (activity.cancelled) {
                            failed = true;
                            activity.runOnUiThread(new AlbumShowTaskRunnable(activity, 4));
                        } else if (!srcSaveSuccess) {
                            failed = true;
                            activity.runOnUiThread(new AlbumShowSaveTaskRunnable(activity, 2));
                        } else {
                            // The folder is zipped to ziporiginal.zip and copied to
                            // enhance_data.zip, which becomes the task label; the folder and the
                            // first zip are then removed. The copy runs even if zipping failed,
                            // but both steps must succeed.
                            String destData = PoseUtils.appendLongAndBuild(new StringBuilder(MediaUtil.projectsDir).append(File.separator), activity.currentProject.id, File.separator, "ziporiginal.zip");
                            String desPath = PoseUtils.appendLongAndBuild(new StringBuilder(MediaUtil.projectsDir).append(File.separator), activity.currentProject.id, File.separator, "enhance_data.zip");
                            boolean zipSuc = FileUtil.zipFolder(serverDataPath, destData);
                            boolean fixSuc = FileUtil.xorCopyFile(destData, desPath);
                            if (zipSuc && fixSuc) {
                                // For one face and jpeg, the task path reads
                                // "1,x0,y0,...,x4,y4,srcimg.jpg,head0img.jpg", where each x is
                                // landmark[j] and each y is landmark[j+5].
                                StringBuilder dBuilder = ssInfoBuilder.append(ssFileName.toString());
                                activity.currentProject.enhanceServerTask.label = desPath;
                                activity.currentProject.enhanceServerTask.path = dBuilder.toString();
                                FileUtil.deleteFolder(serverDataPath);
                                File srcFile = new File(destData);
                                if (srcFile.exists()) {
                                    srcFile.delete();
                                }
                            } else {
                                failed = true;
                                activity.runOnUiThread(new AlbumEnhanceRunnable(activity, 3));
                            }
                        }
                    }
                    // Type 0 returns here on any failure, before its task type is set to 1.
                    if (failed) {
                        return;
                    }
                    activity.currentProject.enhanceServerTask.type = 1;
                    errorMsg = "图片增强";
                } else if (activity.currentProject.type == 9) {
                    // Type 9 uses fixed src.jpg and enhance.jpg names and the same 2048 limit as
                    // type 0.
                    String srcPath = prefix + File.separator + "src.jpg";
                    boolean srcSaveSuccess = false;
                    int curWidth = originBitmap.getWidth();
                    int curHeight = originBitmap.getHeight();
                    if (Math.max(curWidth, curHeight) > 2048) {
                        int dstWidth = 2048;
                        int dstHeight = 2048;
                        if (curWidth > curHeight) {
                            dstHeight = (int) ((float) curHeight / curWidth * dstWidth);
                        } else {
                            dstWidth = (int) ((float) curWidth / curHeight * dstHeight);
                        }
                        Bitmap srcScaleBitmap = BitmapUtil.scaleAndCrop(originBitmap, dstWidth, dstHeight, 4, false);
                        srcSaveSuccess = BitmapUtil.saveBitmap(srcScaleBitmap, srcPath, activity.currentProject.saveMimeType);
                        srcScaleBitmap.recycle();
                    } else {
                        srcSaveSuccess = BitmapUtil.saveBitmap(originBitmap, srcPath, activity.currentProject.saveMimeType);
                    }
                    if (activity.cancelled) {
                        failed = true;
                        activity.runOnUiThread(new AlbumShowDialogTask(activity, 1));
                    } else if (!srcSaveSuccess) {
                        failed = true;
                        activity.runOnUiThread(new AlbumShowTaskRunnable(activity, 3));
                    } else {
                        boolean fixSuc = false;
                        String desPath = MediaUtil.projectsDir + File.separator + activity.currentProject.id + File.separator + "enhance" + ".jpg";
                        fixSuc = FileUtil.xorCopyFile(srcPath, desPath);
                        // The src file is deleted only after a successful copy; a new type 3 task
                        // labelled with the enhance file then replaces the blank one.
                        if (fixSuc) {
                            FileUtil.deleteFile(srcPath);
                        }
                        if (fixSuc) {
                            StatusBase scratchTask = new StatusBase();
                            activity.currentProject.enhanceServerTask = scratchTask;
                            scratchTask.label = desPath;
                            scratchTask.type = 3;
                        } else {
                            failed = true;
                            activity.runOnUiThread(new AlbumShowSaveTaskRunnable(activity, 1));
                        }
                    }
                    errorMsg = "去划痕";
                }
                // Every failure path has already posted its own UI runnable, so returning here
                // skips the state, remark and message set below.
                if (failed) {
                    return;
                }
                // State 1 marks the task as started; remark is the fixed server_result.jpg path
                // that case 0 later decodes, and message is a random UUID for this task.
                activity.currentProject.enhanceServerTask.state = 1;
                activity.currentProject.enhanceServerTask.remark = MediaUtil.projectsDir + File.separator + activity.currentProject.id + File.separator + "server_result.jpg";
                activity.currentProject.enhanceServerTask.message = UUID.randomUUID().toString();
                // A cancel that arrived during preparation sets the task to state 10 and posts
                // nothing; otherwise the label, the origin copy and 5 are handed to a runnable on
                // the UI thread.
                if (activity.cancelled) {
                    activity.currentProject.enhanceServerTask.state = 10;
                } else {
                    String finalErrorMsg = errorMsg;
                    activity.runOnUiThread(new com.applovin.exoplayer2.b.a0_2(activity, finalErrorMsg, originBitmap, 5));
                }
            } break;
            case 2: {
                AlbumShowActivity activity = this.activity;
                // The dialog is left alone when the activity is finishing or destroyed, so nothing
                // touches a window that is closing.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.getTaskDialog().dismiss();
            } break;
            case 3: {
                AlbumShowActivity activity = this.activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.getTaskDialog().dismiss();
                // Case 3 also shows a toast asking the user to try again.
                ToastUtil.showToastWithDuration("Sorry, Please Try Again", 0);
            } break;
            default: {
                AlbumShowActivity activity = this.activity;
                // Cancel branch: for type 0 the native server-crop work is asked to stop. Setting
                // cancelled then makes case 1 stop at its next check.
                if (activity.currentProject.type == 0) {
                    ReminiJniUtil.nativeSendServerCropCancel();
                }
                activity.cancelled = true;
                StatusBase serverTask = activity.currentProject.enhanceServerTask;
                // A task may not exist yet, so only an existing one is marked state 10, the same
                // value case 1 writes on cancel.
                if (serverTask != null) {
                    serverTask.state = 10;
                }
            } break;
        }


    }
}
