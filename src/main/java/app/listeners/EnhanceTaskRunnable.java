/*
 * Prepares the input files for a server enhancement task and then hands the task to the activity.
 * A cached task is reused as it is; otherwise a new task replaces the project's one, the face
 * bitmap is scaled and written under the project folder in a layout chosen by mode 1, 2, 3 or 4,
 * the file paths go into the task and the project is saved. The activity's processingFlag is read
 * as a cancel signal between steps. A failed preparation dismisses the export dialog and ends the
 * run; otherwise the last step is posted to the UI thread.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.server.CropResult;
import com.prilaren.utils.ColorizationJniUtil;
import com.prilaren.utils.ReminiJniUtil;

import java.io.File;

import app.editor.ProcessTask;
import app.editor.StatusBase;
import app.util3.BitmapUtil;
import app.util3.FileUtil;
import app.util3.MediaUtil;
import config.EnhanceConfig;
import enhance.EnhanceController;
import util.ScreenUtils;

public final class EnhanceTaskRunnable implements Runnable{
    public final CompositeEditActivity activity;
    /**
     * True reuses the project's existing enhanceServerTask and skips all the file work.
     */
    public final boolean fromCache ;
    /**
     * A mode other than 1 to 4 builds a task but leaves success false, so the run ends at the
     * dialog dismissal.
     */
    public final int mode;

    @Override
    public void run(){
        CompositeEditActivity activity = this.activity;
        boolean fromCache = this.fromCache;
        int mode = this.mode;

        StatusBase serverTask = activity.project.enhanceServerTask;
        if (fromCache) {
            activity.prepareServerTask(mode, serverTask);
        }else{
            Bitmap inputBitmap;
            String inputPath;

            // Each mode branch reads this bitmap's size or pixels, so it must be non-null for the
            // selected type.
            inputBitmap = EnhanceController.getInstance().getFaceBitmap(activity.getLastSelectedType());
            boolean success = false;
            // Mode 4 needs a ProcessTask because its branch writes count2; creating one here is
            // what makes the instanceof check there pass.
            if (mode == 4) {
                serverTask = new ProcessTask();
            } else {
                serverTask = new StatusBase();
            }
            // The new task is stored on the project before any file work, so a failed run still
            // leaves it in place, without paths.
            activity.project.enhanceServerTask = serverTask;


            if (mode == 1){
                //存project src
                String mimeType = activity.project.saveMimeType;
                // "jpeg" maps to .jpg; any other mime type, null included, gives .png.
                String suffix = "." + ("jpeg".equals(mimeType) ? "jpg" : "png");
                // A serverMode other than 1 uploads a zip of the source image plus the face crops;
                // serverMode 1 uploads one scaled image.
                if (EnhanceConfig.serverMode != 1) {
                    inputPath = MediaUtil.projectsDir
                            + File.separator + activity.project.id
                            + File.separator + "enhancezip";
                    // Emptied first so the zip holds only files from this run.
                    FileUtil.clearFolder(inputPath);
                    String projectSrcPath = inputPath + File.separator + "srcimg" + suffix;
                    int w = inputBitmap.getWidth();
                    int h = inputBitmap.getHeight();
                    boolean saved;
                    CropResult[] results;
                    // The long side is capped at 2048 and the aspect ratio kept: 4000x3000 becomes
                    // 2048x1536, and 3000x4000 becomes 1536x2048. Smaller images are saved as they
                    // are.
                    if (Math.max(w, h) > 2048) {
                        int dstW = 2048;
                        int dstH;
                        if (w > h) {
                            dstH = (int) ((float) h / w * 2048);
                        } else {
                            dstW = (int) ((float) w / h * 2048);
                            dstH = 2048;
                        }
                        Bitmap projectSrcBitmap = BitmapUtil.scaleAndCrop(inputBitmap, dstW, dstH, 4, false);
                        saved = BitmapUtil.saveBitmap(projectSrcBitmap, projectSrcPath, activity.project.saveMimeType);
                        // The face crops are computed on the same bitmap that was saved as srcimg.
                        results = ReminiJniUtil.genServerCropResult(projectSrcBitmap);
                        projectSrcBitmap.recycle();
                    } else {
                        saved = BitmapUtil.saveBitmap(inputBitmap, projectSrcPath, activity.project.saveMimeType);
                        results = ReminiJniUtil.genServerCropResult(inputBitmap);
                    }
                    int faceCount = results.length;
                    if (activity.processingFlag) {
                        // Cancelled: the face crops are dropped unsaved.
                        for (CropResult cropResult : results) {
                            BitmapUtil.recycle(cropResult.cropBmp);
                            cropResult.cropBmp = null;
                        }
                        success = false;
                    } else {
                        StringBuilder builder = new StringBuilder();
                        StringBuilder cropinfoStr = new StringBuilder();
                        builder.append(results.length);
                        cropinfoStr.append(",srcimg").append(suffix);
                        // Each face adds its five landmark points (x, y) after the count, and its
                        // head image head<i>img is saved beside srcimg; one failed save fails the
                        // upload.
                        for (int i = 0; i < results.length && !activity.processingFlag; i++) {
                            CropResult cropResult = results[i];
                            for (int j = 0; j < 5; j++) {
                                builder.append(",").append(cropResult.landmark[j]).append(",").append(cropResult.landmark[j + 5]);
                            }
                            String headName = "head" + i + "img" + suffix;
                            cropinfoStr.append(",").append(headName);
                            // The save is called before && saved, so each crop is still written
                            // and recycled after an earlier failure, while a single false keeps
                            // saved false.
                            saved = BitmapUtil.saveBitmap(cropResult.cropBmp, inputPath + File.separator + headName, activity.project.saveMimeType) && saved;
                            BitmapUtil.recycle(cropResult.cropBmp);
                            cropResult.cropBmp = null;
                        }
                        // Checked again because the loop stops early once processingFlag is set.
                        if (activity.processingFlag) {
                            success = false;
                        } else if (saved) {
                            String zipOriginalPath = MediaUtil.projectsDir + File.separator + activity.project.id + File.separator + "ziporiginal.zip";
                            String outFilePath = MediaUtil.projectsDir + File.separator + activity.project.id + File.separator + "enhance_data.zip";
                            // The folder is zipped to ziporiginal.zip, then xorCopyFile writes
                            // enhance_data.zip from it; both steps must succeed.
                            boolean zipSu = FileUtil.zipFolder(inputPath, zipOriginalPath);
                            boolean xorSu = FileUtil.xorCopyFile(zipOriginalPath, outFilePath);
                            success = zipSu && xorSu;
                            if (success) {
                                // With one face and .jpg this gives
                                // "1,x0,y0,...,x4,y4,srcimg.jpg,head0img.jpg".
                                String path = builder.append(cropinfoStr.toString()).toString();
                                serverTask.path = path;
                                serverTask.label = outFilePath;
                                // Only enhance_data.zip is kept; the work folder and the plain zip
                                // are removed.
                                FileUtil.deleteFolder(inputPath);
                                File file = new File(zipOriginalPath);
                                if (file.exists())
                                    file.delete();
                                activity.saveProjectToManager();
                            }
                        }
                    }
                } else {
                    // Single-image route: src is scaled, saved, xor-copied to enhance<suffix> and
                    // then deleted; level is set to 1 only on this route.
                    inputPath = MediaUtil.projectsDir
                            + File.separator + activity.project.id
                            + File.separator + "src" + suffix;
                    String outFilePath = MediaUtil.projectsDir
                            + File.separator + activity.project.id
                            + File.separator + "enhance" + suffix;
                    int w = inputBitmap.getWidth();
                    int h = inputBitmap.getHeight();
                    int maxw = Math.max(w, h);
                    int dstW, dstH;
                    if (maxw > 2048) {
                        if (w > h) {
                            dstW = 2048;
                            dstH = (int) ((float) h / w * 2048);

                        } else {
                            dstW = (int) ((float) w / h * 2048);
                            dstH = 2048;
                        }
                        Bitmap projectSrcBitmap = BitmapUtil.scaleAndCrop(inputBitmap, dstW, dstH, 4, false);
                        success = BitmapUtil.saveBitmap(projectSrcBitmap, inputPath, activity.project.saveMimeType);
                        projectSrcBitmap.recycle();
                    } else {
                        success = BitmapUtil.saveBitmap(inputBitmap, inputPath, activity.project.saveMimeType);
                    }
                    // A cancel, a failed save or a failed copy all end with success false.
                    if (!activity.processingFlag && success && FileUtil.xorCopyFile(inputPath, outFilePath)) {
                        serverTask.level = 1;
                        serverTask.label = outFilePath;
                        File inputFile = new File(inputPath);
                        if (inputFile.exists())
                            inputFile.delete();
                        activity.saveProjectToManager();
                    } else {
                        success = false;
                    }
                }
            }else if (mode == 2){
                // Mode 2 converts the bitmap into a mutable copy with ColorizationJniUtil.gray,
                // caps its short side at 560, saves it as src, xor-copies it to deoldify<suffix>
                // and deletes src.
                String mimeType = activity.project.saveMimeType;
                String suffix = "." + ("jpeg".equals(mimeType)? "jpg": "png");
                int maxw = Math.max(inputBitmap.getWidth(), inputBitmap.getHeight());
                inputPath = MediaUtil.projectsDir
                        + File.separator + activity.project.id
                        + File.separator + "src" + suffix;

                boolean flag = true;
                Bitmap resizeBmp = null;
                Bitmap colorBmp = inputBitmap.copy(inputBitmap.getConfig(), true);
                try {
                    // A native failure is logged and leaves flag false, so nothing is written and
                    // the run ends at the dismissal.
                    ColorizationJniUtil.gray(inputBitmap, colorBmp);
                } catch (Exception e) {
                    flag = false;
                    androidx.appcompat.graphics.drawable.GeneralHelpers.logException("preProcessServerTask: ", e, "CFAEditActivity");
                }

                if (flag) {
                    flag = colorBmp == null || colorBmp.isRecycled();
                    if (!flag) {
                        int w = colorBmp.getWidth();
                        int h = colorBmp.getHeight();
                        // Here the short side is capped: 1200x900 becomes 746x560, since
                        // 1200/900*560 = 746.67 is truncated.
                        int maxW = 560;
                        if (Math.min(w, h) > maxW) {
                            int dstW;
                            int dstH;
                            if (w < h) {
                                dstW = maxW;
                                dstH = (int)((float) h / w * maxW);
                            } else {
                                dstW = (int)((float) w / h * maxW);
                                dstH = maxW;
                            }
                            resizeBmp = BitmapUtil.scaleAndCrop(colorBmp, dstW, dstH, 4, false);
                            flag = BitmapUtil.saveBitmap(resizeBmp, inputPath, activity.project.saveMimeType);
                            BitmapUtil.recycleBitmap(resizeBmp);
                        } else {
                            flag = BitmapUtil.saveBitmap(colorBmp, inputPath, activity.project.saveMimeType);
                        }
                        BitmapUtil.recycleBitmap(colorBmp);
                    }
                    if (flag) {
                        String deoldiedPath = MediaUtil.projectsDir
                                + File.separator + activity.project.id
                                + File.separator + "deoldify" + suffix;
                        // The label is set and success raised only when the copy succeeds.
                        if(FileUtil.xorCopyFile(inputPath, deoldiedPath)){
                            serverTask.label = deoldiedPath;
                            File inputFile = new File(inputPath);
                            if (inputFile.exists())
                                inputFile.delete();
                            activity.saveProjectToManager();
                            success = true;
                        }
                    }
                }
            }else if (mode == 3){
                // Mode 3 names both files .jpg whatever saveMimeType holds; the saved file is
                // xor-copied to enhance.jpg, and src.jpg is removed.
                inputPath = MediaUtil.projectsDir +File.separator+activity.project.id+File.separator+ "src"+".jpg";
                if(BitmapUtil.saveBitmap(inputBitmap,inputPath,activity.project.saveMimeType)){
                    String ganPath = MediaUtil.projectsDir
                            + File.separator + activity.project.id
                            + File.separator + "enhance" + ".jpg";
                    success = FileUtil.xorCopyFile(inputPath, ganPath);
                    if (success){
                        FileUtil.deleteFile(inputPath);

                    }
                    if (success) {
                        serverTask.label = ganPath;
                        File inputFile = new File(inputPath);
                        if (inputFile.exists())
                            inputFile.delete();
                        activity.saveProjectToManager();
                    }
                }
            }else if (mode == 4){
                // Always true here, since this path created a ProcessTask for mode 4.
                if (serverTask instanceof ProcessTask) {
                    ProcessTask processTask = (ProcessTask) serverTask;
                    String mimeType = activity.project.saveMimeType;
                    String suffix = "jpeg".equals(mimeType) ? ".jpg" : ".png";
                    inputPath = MediaUtil.projectsDir + File.separator + activity.project.id + File.separator + "src" + ".jpg";
                    int w = inputBitmap.getWidth();
                    int h = inputBitmap.getHeight();
                    int dstW;
                    int dstH;
                    int max = Math.max(w, h);
                    // The long side is capped at 1280, and a square counts as landscape: 2560x1440
                    // becomes 1280x720, while 1280x1280 is saved unscaled.
                    if (max > 1280) {
                        if (max == w) {
                            dstW = 1280;
                            dstH = (int) ((float) h / w * 1280);
                        } else {
                            dstW = (int) ((float) w / h * 1280);
                            dstH = 1280;
                        }
                        Bitmap scaledBitmap = BitmapUtil.scaleAndCrop(inputBitmap,
                                dstW, dstH, 4, false);

                        success = BitmapUtil.saveBitmap(scaledBitmap, inputPath, activity.project.saveMimeType);
                        scaledBitmap.recycle();
                    } else {
                        success = BitmapUtil.saveBitmap(inputBitmap, inputPath, activity.project.saveMimeType);
                    }
                    if (success) {
                        processTask.count2 = 74;
                        // The label is the converted src path; unlike the other modes, no copy is
                        // made and src is kept.
                        processTask.label = ScreenUtils.convertPath(inputPath);
                        activity.saveProjectToManager();
                    }
                }
            }
            // On failure the dialog is dismissed and the method returns before the cancel check,
            // so the task's state is left untouched.
            if (success) {
                activity.prepareServerTask(mode, serverTask);
            } else {
                activity.getExportDialog().dismiss();
                return;
            }
        }
        // Both the cached and the fresh path reach this point: a cancel marks the task 10 and
        // posts CompositeEditTask with code 2; otherwise CompositeEditTask2 gets the mode.
        if (activity.processingFlag){
            serverTask.state = 10;
            activity.runOnUiThread(new CompositeEditTask(activity, 2));
        }else{
            activity.runOnUiThread(new CompositeEditTask2(activity, mode, 1));
        }

    }
    public EnhanceTaskRunnable(CompositeEditActivity activity, boolean fromCache, int mode) {
        this.activity = activity;
        this.fromCache = fromCache;
        this.mode = mode;
    }
}
