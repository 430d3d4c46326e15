/*
 * Holds one enhance run's photo and result bitmaps and runs its two stages on the calling thread,
 * which for EnhanceFinishTask is a background one. runBasicEnhance fills a basic slot.
 * runPortraitEnhance first runs the basic stage when its output is missing, then enhances faces
 * over it. isModel selects a second, parallel set of slots. Each stage loads a native model,
 * checks cancelled between steps, stores its bitmap, saves all slots through DataManager and
 * records per-pixel timings in MmkvPrefs, which EnhanceController turns into estimates.
 */
package enhance;

import android.graphics.Bitmap;
import android.util.Log;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.ReminiJniUtil;

import app.util3.BitmapUtil;
import app.util3.ImageFilters;
import app.util3.MmkvPrefs;
import app.util3.ModelPackManager;
import app.util3.ThreadUtil;

import device.CpuLevelDetector;

public final class ImageEnhanceTask extends EnhanceTask {

    /**
     * EnhanceFinishTask holds this for a whole run, so runs started through it on the same task do
     * not overlap.
     */
    public final Object lock = new Object();

    /**
     * Stage 0 writes basicResult (basicModelResult when isModel), and any other basic stage writes
     * modelResult (modelTemp when isModel). The portrait stage writes portraitResult
     * (portraitModelResult when isModel).
     */
    public Bitmap modelResult;
    public Bitmap basicResult;
    public Bitmap portraitResult;
    /**
     * Also receives server results from EnhanceController.loadServerResult, which recycles the
     * bitmap it replaces.
     */
    public Bitmap basicSecondary;
    public Bitmap unusedResult;

    public Bitmap basicMask;
    public Bitmap portraitMask;
    public Bitmap portraitModelResult;
    public Bitmap modelTemp;
    public Bitmap basicModelResult;
    /** The current sub-project's server result (project.curServerResult), read by the load step. */
    public Bitmap curServerBitmap;
    /**
     * Results the load step (TaskRunnable4) reads back from the project's saved files: the comic,
     * waifu and face results, the scratch-removal server result and the denoised variants.
     */
    public Bitmap comicBitmap;
    public Bitmap faceBitmap;
    public Bitmap waifuBitmap;
    public Bitmap deScratchBitmap;
    public Bitmap portraitDeNoiseBitmap;
    public Bitmap basicW2DeNoiseBitmap;
    public Bitmap basicDeNoiseBitmap;
    /** The photo came from the certificate-photo entry; false unless the screen sets it. */
    public boolean fromCerPhoto;
    /**
     * Copied from the project at construction, so estimates and recorded timings use the size at
     * that time.
     */
    public final long resolution;
    public final long maxFaceResolution;

    /**
     * Only mode 1 lets runBasicEnhance report finish, and only mode 2 lets runPortraitEnhance do
     * so. It is volatile because EnhanceController writes it and the background run reads it.
     */
    public volatile int mode;

    /**
     * Each recordUseTime resets startTime, so each recorded time covers only the step since the
     * last record. ProgressTimer advances elapsedMillis, which is used here only in logs.
     */
    public long startTime = 0;
    public long elapsedMillis = 0;
    public float estimatedMillis = 0;

    public ImageEnhanceTask(Project project, boolean isModel, Bitmap original, EnhanceListener callback) {
        super(project, isModel, original, callback);
        resolution = project.resolution;
        maxFaceResolution = project.maxFaceResolution;
        ThreadUtil.runInBackground(() -> {
        });
    }

    @Override
    public Bitmap getOriginal() {
        return original;
    }

    @Override
    public Project getProject() {
        return project;
    }

    public Bitmap getPortraitResult(boolean isModel) {
        return isModel ? portraitModelResult : portraitResult;
    }

    /**
     * Stage 2 reads the slots that stage 0 writes; runPortraitEnhance uses this to find the basic
     * output.
     */
    public Bitmap getOutputBitmap(int stage, boolean isModel) {
        if (stage == 2) {
            return isModel ? basicModelResult : basicResult;
        } else {
            return isModel ? modelTemp : modelResult;
        }
    }

    /**
     * A model project always reads modelResult, whatever isModel is. Otherwise basicMode 2 reads
     * the stage 0 slots and other modes read the stage 1 slots, matching what EnhanceFinishTask
     * runs.
     */
    public Bitmap getBasicOutput(boolean isModel) {
        Bitmap basicOutput = null;
        if (project.isModel) {
            basicOutput = modelResult;
        } else if (project.basicMode == 2) {
            basicOutput = isModel ? basicModelResult : basicResult;
        } else {
            basicOutput = isModel ? modelTemp : modelResult;
        }
        return basicOutput;
    }

    /**
     * Stage 2 takes the useSmallModel file when total memory is under 3 GB (for example 2.5 GB),
     * and another file otherwise. Stage 0 always takes that same file, and any other stage a third
     * one. The stage number is also passed to the native init.
     */
    public void loadModel(int stage) {
        String model = null;
        if (stage == 2) {
            boolean useSmallModel = CpuLevelDetector.getTotalMemoryGb(BaseApplication.appContext) < 3f;
            if (useSmallModel) {
                model = "remini/waifu2x_anime_3_fp16_enc.mnn";
            } else {
                model = "remini/73f89699081852c8.dat";
            }
        } else if (stage != 0) {
            model = "remini/6988b15653e2c5d8.dat";
        } else {
            model = "remini/waifu2x_anime_3_fp16_enc.mnn";
        }
        byte[] modelBin = EncryptShaderUtil.instance.getBinFromAsset(model);
        ReminiJniUtil.initWaifu2xMnn(modelBin, stage);
    }

    @Override
    public void cancel() {
        super.cancel();
        // Besides setting the flag the stage methods check between steps, this sends a cancel to
        // the native side.
        ReminiJniUtil.nativeSendCancel();
    }
    /** Pauses the model run: the native work is told to stop; destroy also frees the model. */
    public void stopMnn(boolean destroy) {
        cancel();
        if (destroy) {
            ReminiJniUtil.destroyMNN();
        }
    }

    @Override
    public void stop() {
        super.stop();
        ReminiJniUtil.nativeSendCancel();
    }

    /**
     * Each slot is recycled only if it is set and not already recycled, then nulled so later
     * checks see it as empty. The photo is freed as well, so later stages find no original.
     */
    @Override
    public void recycleBitmaps() {
        if (modelResult != null && !modelResult.isRecycled()) {
            modelResult.recycle();
            modelResult = null;
        }
        if (basicResult != null && !basicResult.isRecycled()) {
            basicResult.recycle();
            basicResult = null;
        }
        if (portraitResult != null && !portraitResult.isRecycled()) {
            portraitResult.recycle();
            portraitResult = null;
        }
        if (basicSecondary != null && !basicSecondary.isRecycled()) {
            basicSecondary.recycle();
            basicSecondary = null;
        }
        if (unusedResult != null && !unusedResult.isRecycled()) {
            unusedResult.recycle();
            unusedResult = null;
        }

        if (portraitMask != null && !portraitMask.isRecycled()) {
            portraitMask.recycle();
            portraitMask = null;
        }
        if (portraitModelResult != null && !portraitModelResult.isRecycled()) {
            portraitModelResult.recycle();
            portraitModelResult = null;
        }
        if (basicModelResult != null && !basicModelResult.isRecycled()) {
            basicModelResult.recycle();
            basicModelResult = null;
        }
        if (modelTemp != null && !modelTemp.isRecycled()) {
            modelTemp.recycle();
            modelTemp = null;
        }
        if (basicMask != null && !basicMask.isRecycled()) {
            basicMask.recycle();
            basicMask = null;
        }
        if (original != null && !original.isRecycled()) {
            original.recycle();
            original = null;
        }
        for (Bitmap loaded : new Bitmap[]{curServerBitmap, comicBitmap, faceBitmap, waifuBitmap, deScratchBitmap,
                portraitDeNoiseBitmap, basicW2DeNoiseBitmap, basicDeNoiseBitmap}) {
            if (loaded != null && !loaded.isRecycled()) {
                loaded.recycle();
            }
        }
        // The loop variable cannot null the fields, so they are all cleared here afterwards.
        curServerBitmap = comicBitmap = faceBitmap = waifuBitmap = deScratchBitmap = null;
        portraitDeNoiseBitmap = basicW2DeNoiseBitmap = basicDeNoiseBitmap = null;
        System.gc();
        System.gc();
    }

    // Updates the running average of time per pixel stored under timeKey
    public void recordUseTime(String countKey, String timeKey, boolean isFaceTime) {
        long current = System.currentTimeMillis();
        long time = current - startTime;
        long resolution = this.resolution;
        // For face timings the time is split across faces and divided by the largest face's
        // pixels; for example, 9000 ms over 3 faces gives 3000 ms per face. With no faces the
        // whole-photo values are kept.
        if (isFaceTime && project.faceCount > 0) {
            time = (long) (time / (float) project.faceCount);
            resolution = this.maxFaceResolution;
        }
        float oldUseTime = MmkvPrefs.getFloat2(timeKey, 0f);
        int count = MmkvPrefs.getInt2(countKey, 0);
        // For example, 6000 ms over 2,000,000 pixels is 0.003 ms per pixel. With an old average of
        // 0.002 from 4 samples, the new average is (0.002 × 4 + 0.003) / 5 = 0.0022 and the count
        // becomes 5.
        float newUseTime = (oldUseTime * count + time / (float) resolution) / (count + 1);
        MmkvPrefs.putFloat2(timeKey, newUseTime);
        MmkvPrefs.putInt2(countKey, count + 1);
        // Restarting the clock makes the next record, such as the save timing, measure only its
        // own step.
        startTime = current;
    }

    /**
     * Returns with no callback when cancelled or when the target slot already holds a valid
     * bitmap. It reports finish only in mode 1, so a portrait run that calls it first gets a
     * single report, from runPortraitEnhance.
     */
    public void runBasicEnhance(int stage, boolean isModel) {
        if (cancelled) {
            return;
        }
        if (stage != 0) {
            if ((!isModel && BitmapUtil.isBitmapValid(modelResult)) || (isModel && BitmapUtil.isBitmapValid(modelTemp))) {
                return;
            }
        } else {
            if ((!isModel && BitmapUtil.isBitmapValid(basicResult)) || (isModel && BitmapUtil.isBitmapValid(basicModelResult))) {
                return;
            }
        }
        loadModel(stage);
        if (cancelled) {
            return;
        }
        Bitmap bitmap = null;
        // Strategy 6 doubles each side, so 1000×800 in gives 2000×1600 out. With isModel the photo
        // is first denoised in tiles, otherwise a copy is used. That input is freed once the
        // native call has filled the output.
        if (project.basicEnhanceStrategy == 6) {
            if (original != null && !original.isRecycled()) {
                Bitmap bitmap1;
                if (isModel) {
                    bitmap1 = ImageFilters.denoiseTiledCancelable(original, false);
                } else {
                    bitmap1 = original.copy(original.getConfig(), true);
                }
                if (bitmap1 != null) {
                    if (!cancelled) {
                        bitmap = Bitmap.createBitmap(original.getWidth() * 2, original.getHeight() * 2, original.getConfig());
                        ReminiJniUtil.normalEnhance(bitmap1, bitmap, 0);
                        bitmap1.recycle();
                    } else if (!bitmap1.isRecycled()){
                        bitmap1.recycle();
                    }
                }
            }
            recordUseTime("waifu_temp_use_waifu2x_count", "waifu_temp_use_time_by_waifu2x", false);
        } else if (project.basicEnhanceStrategy == 3) {
            bitmap = original.copy(original.getConfig(), true);
            recordUseTime("waifu_temp_use_denoise_count", "waifu_temp_use_time_by_denoise", false);
        }
        // Any other strategy leaves bitmap null, which is reported as failure only in mode 1; a
        // null caused by a cancel is not reported.
        if (bitmap == null && !cancelled) {
            if (mode == 1) {
                if (callback != null && !cancelled) {
                    callback.onFinish(false);
                    Log.e("TAG", "onEnhanceFinish: 88888");
                }
            }
            return;
        } else if (bitmap == null && cancelled) {
            return;
        }
        // A cancel during the native step discards the new bitmap instead of storing it.
        if (cancelled) {
            BitmapUtil.recycleBitmap(bitmap);
            return;
        }
        if (stage != 0) {
            if (isModel) {
                modelTemp = bitmap;
            } else {
                modelResult = bitmap;
            }
        } else {
            if (isModel) {
                basicModelResult = bitmap;
            } else {
                basicResult = bitmap;
            }
        }
        // The save hands DataManager the photo and all seven result slots, whether set or not, so
        // either stage passes the full current set.
        if (callback != null && !cancelled) {
            callback.onLog("\nBasic开始保存：" + project.saveMimeType);
        }
        // 保存大图
        DataManager.getInstance().saveCartoonImages(project, original, basicResult, modelResult, portraitResult, basicModelResult, modelTemp, portraitModelResult);
        if (callback != null && !cancelled) {
            callback.onLog("\nBasic保存为" + project.saveMimeType);
        }
        // Save time is recorded under the PNG keys whatever the format, measured from the previous
        // record.
        recordUseTime("save_png_use_count", "save_png_use_time", false);
        if (!cancelled) {
            if (callback != null && !cancelled) {
                callback.onLog(String.format("\nBasic耗时：%.2f", elapsedMillis / 1000f));
            }
            if (mode == 1) {
                if (callback != null && !cancelled) {
                    callback.onFinish(true);
                    Log.e("TAG", "onEnhanceFinish: 999");
                }
            }
        }
    }

    /**
     * Returns with no callback when cancelled or when a portrait result already exists. Otherwise
     * it enhances faces over the stage 0 output, running that stage first when its slot is empty.
     */
    public void runPortraitEnhance(boolean isModel) {
        if (cancelled) {
            return;
        }
        if (getPortraitResult(isModel) != null) {
            return;
        }
        if (getOutputBitmap(2, isModel) == null) {
            runBasicEnhance(0, isModel);
        }
        loadModel(2);
        if (cancelled) {
            return;
        }
        // Outside debug mode the face model is read from the file ModelPackManager gives for the
        // model pack; in debug mode it is read from the app's assets.
        if (!BaseApplication.debugMode) {
            String segmentModelFullPath = ModelPackManager.getModelFilePath("asset_pack_enhance_model_param", "remini/facesr_fp16_enc.mnn");
            ReminiJniUtil.initFaceSRMnn(EncryptShaderUtil.instance.getBinFromFullPath(segmentModelFullPath));
        } else {
            byte[] remini_4_param = EncryptShaderUtil.instance.getBinFromAsset("remini/facesr_fp16_enc.mnn");
            ReminiJniUtil.initFaceSRMnn(remini_4_param);
        }
        if (cancelled) {
            return;
        }
        // Both parameter blobs are passed unchanged to every faceEnhance call below.
        byte[] remini_4_param = EncryptShaderUtil.instance.getBinFromAsset("segment/f29ceb673b324607.dat");
        byte[] remini_12_param = EncryptShaderUtil.instance.getBinFromAsset("remini/remini_4_enc.param.bin");
        if (cancelled) {
            return;
        }
        Bitmap portraitResultBitmap = null;

        if (project.basicEnhanceStrategy == 6) {
            // Portrait strategies 3 and 4 build the result at the photo's size. Strategies 7 and 8
            // build it at the basic output's size, which under strategy 6 is double the photo. Any
            // other portrait strategy leaves the result null.
            switch (project.portraitEnhanceStrategy) {
                case 3:
                case 4: {
                    Bitmap denoisedBmp = null;
                    if (isModel) {
                        denoisedBmp = ImageFilters.denoise(original, false);
                    } else {
                        denoisedBmp = original;
                    }
                    Bitmap basicOutput = getOutputBitmap(2, isModel);

                    if (callback != null && !cancelled) {
                        callback.onLog("\nPortrait开始执行A1或A2");
                    }
                    portraitResultBitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), original.getConfig());
                    ReminiJniUtil.faceEnhance(denoisedBmp, basicOutput, portraitResultBitmap, remini_4_param, remini_12_param,
                            ModelPackManager.modelParamPath, 0, 650, true);
                    recordUseTime("portrait_a1_use_count", "portrait_a1_use_time", true);
                    if (portraitResultBitmap == null) {
                        portraitResultBitmap = denoisedBmp.copy(denoisedBmp.getConfig(), true);
                    }
                    // Only the denoised copy is freed. Without isModel, denoisedBmp is the photo
                    // itself, which must stay.
                    if (isModel && denoisedBmp != null && !denoisedBmp.isRecycled()) {
                        denoisedBmp.recycle();
                    }
                    if (callback != null && !cancelled) {
                        callback.onLog("\nPortrait执行完A1");
                    }
                    break;
                }
                case 7:
                case 8: {
                    if (callback != null && !cancelled) {
                        callback.onLog("\nPortrait开始执行B1或B2");
                    }
                    Bitmap basicOutput = getOutputBitmap(2, isModel);
                    if (callback != null && !cancelled) {
                        callback.onLog("\nPortrait开始执行B1");
                    }
                    portraitResultBitmap = Bitmap.createBitmap(basicOutput.getWidth(), basicOutput.getHeight(), basicOutput.getConfig());
                    ReminiJniUtil.faceEnhance(original, basicOutput, portraitResultBitmap, remini_4_param, remini_12_param,
                            ModelPackManager.modelParamPath, 0, 650, true);
                    recordUseTime("portrait_b1_use_count", "portrait_b1_use_time", true);
                    if (callback != null && !cancelled) {
                        callback.onLog("\nPortrait执行完B1");
                    }
                    if (portraitResultBitmap == null && !cancelled) {
                        portraitResultBitmap = basicOutput.copy(basicOutput.getConfig(), true);
                    }
                    break;
                }
            }
        } else if (project.basicEnhanceStrategy == 3) {
            // Strategy 3's basic output is a same-size copy, so this result matches the photo's
            // size.
            Bitmap basicOutput = getOutputBitmap(2, isModel);

            portraitResultBitmap = Bitmap.createBitmap(basicOutput.getWidth(), basicOutput.getHeight(), basicOutput.getConfig());
            ReminiJniUtil.faceEnhance(original, basicOutput, portraitResultBitmap, remini_4_param, remini_12_param,
                    ModelPackManager.modelParamPath, 0, 650, true);
            recordUseTime("portrait_b1_use_count", "portrait_b1_use_time", true);
            if (portraitResultBitmap == null && !cancelled) {
                portraitResultBitmap = basicOutput.copy(basicOutput.getConfig(), true);
            }
        }
        // A cancel during face enhancement frees the result instead of storing it.
        if (cancelled) {
            if (portraitResultBitmap != null && !portraitResultBitmap.isRecycled()) {
                portraitResultBitmap.recycle();
            }
            return;
        }
        if (isModel) {
            portraitModelResult = portraitResultBitmap;
        } else {
            portraitResult = portraitResultBitmap;
        }

        if (callback != null && !cancelled) {
            callback.onLog("\nPortrait开始保存：" + project.saveMimeType);
        }
        // 保存大图
        DataManager.getInstance().saveCartoonImages(project, original, basicResult, modelResult, portraitResult, basicModelResult, modelTemp, portraitModelResult);
        if (callback != null && !cancelled) {
            callback.onLog("\nPortrait保存为" + project.saveMimeType);
        }
        recordUseTime("save_png_use_count", "save_png_use_time", false);
        if (!cancelled) {
            // Finish is reported only in mode 2, the mode of a portrait request.
            if (mode == 2) {
                if (callback != null && !cancelled) {
                    callback.onFinish(true);
                }
            }
            if (callback != null && !cancelled) {
                callback.onLog(String.format("\nPortrait耗时：%.2f", elapsedMillis / 1000f));
            }
        }
    }
}
