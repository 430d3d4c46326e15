package enhance;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.prilaren.utils.ColorizationJniUtil;
import com.prilaren.utils.EncryptShaderUtil;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectColorization;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import app.util3.BitmapUtil;
import app.util3.ImageFilters;
import app.util3.MmkvPrefs;
import app.util3.ModelPackManager;

/**
 * Colorization of one project's photo, started by EnhanceController.startBasic. Mode 3 colorizes
 * (basicOriginal), mode 4 also denoises the colorized image (preview). bitmapB is the server's
 * result, read from the project when it has one.
 */
public final class BasicEnhanceTask extends EnhanceTask {

    static final String MODEL_PACK = "asset_pack_colorize_model_param";
    static final String MODEL_FILE = "colorize/colorize_enc.mnn";

    public volatile int mode;
    public long startTime;
    public float estimatedMillis;
    /** Ticks counted by BasicProgressTimer since the start. */
    public int stepCount;

    public Bitmap basicOriginal;
    public Bitmap preview;
    public Bitmap bitmapB;
    public byte[] modelBin;
    /** Set by the load step (TaskRunner2 kind 13): no pixel of the photo is colored. */
    public boolean blackWhite;
    /** The task reopens a saved project, so its results are read back instead of made again. */
    public final boolean restored;
    /** Counted down once when the load step ends, whatever its outcome. */
    public final CountDownLatch latch = new CountDownLatch(1);

    /** restoreSaved reads the results the project already saved instead of making them again. */
    public BasicEnhanceTask(Project project, boolean restoreSaved, Bitmap original, EnhanceCallback callback) {
        super(project, restoreSaved, original, callback);
        restored = restoreSaved;
        ProjectColorization colorization = project.projectColorization;
        if (colorization == null) {
            return;
        }
        if (restoreSaved) {
            basicOriginal = decode(colorization.curColorize);
            preview = decode(colorization.baseDeNoise);
        }
        bitmapB = decode(colorization.serverResult);
    }

    /** Reads the server's result from the path the server task kept (the load step's fallback). */
    public void loadServerResult(String path) {
        bitmapB = BitmapUtil.decodeFileUpright(path);
    }

    private static Bitmap decode(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists() ? BitmapUtil.decodeFileUpright(path) : null;
    }

    /** Reads the colorization model: from its model pack, or from assets in debug mode. */
    public void initBasicModelMnn() {
        if (modelBin != null) {
            return;
        }
        if (!BaseApplication.debugMode) {
            modelBin = EncryptShaderUtil.instance.getBinFromFullPath(ModelPackManager.getModelFilePath(MODEL_PACK, MODEL_FILE));
        } else {
            modelBin = EncryptShaderUtil.instance.getBinFromAsset(MODEL_FILE);
        }
    }

    /**
     * The whole run on the calling thread, started by EnhanceController.startBasic (UiTask kind
     * 16): cancellation is checked between stages, so a cancel during model loading skips
     * colorization and the finish callback.
     */
    public void syncRun() {
        initBasicModelMnn();
        if (cancelled) {
            return;
        }
        runColorization(mode, true);
        if (callback != null && !cancelled) {
            callback.onFinish(true);
        }
    }

    /** Pauses the run: it stops at its next check, and the model is read again on the next start. */
    public void stopBasicMnn() {
        cancel();
        modelBin = null;
    }

    /**
     * Colorizes the original (kept when already made), and in mode 4 denoises the colorized image.
     * A cancel between steps drops what was made; save writes the results into the project.
     */
    public void runColorization(int mode, boolean save) {
        if (cancelled || !BitmapUtil.isBitmapValid(original)) {
            return;
        }
        if (!BitmapUtil.isBitmapValid(basicOriginal)) {
            Bitmap colorized = original.copy(Bitmap.Config.ARGB_8888, true);
            try {
                ColorizationJniUtil.colorize(colorized, original, modelBin, false);
            } catch (Exception e) {
                BitmapUtil.recycleBitmap(colorized);
                if (callback != null && !cancelled) {
                    callback.onLog("\ncolorize failed: " + e.getMessage());
                    callback.onFinish(false);
                }
                cancel();
                return;
            }
            if (cancelled) {
                BitmapUtil.recycleBitmap(colorized);
                return;
            }
            basicOriginal = colorized;
            recordUseTime();
        }
        if (mode == 4 && !BitmapUtil.isBitmapValid(preview)) {
            // Returns null when cancelled partway.
            Bitmap denoised = ImageFilters.denoiseTiledCancelable(basicOriginal, false);
            if (denoised == null || cancelled) {
                BitmapUtil.recycleBitmap(denoised);
                return;
            }
            preview = denoised;
        }
        if (save) {
            DataManager.getInstance().saveColorizeImages(project, original, basicOriginal, preview);
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /** Updates the running average of colorization time per pixel that startBasic estimates with. */
    private void recordUseTime() {
        if (project.resolution <= 0) {
            return;
        }
        float perPixel = (System.currentTimeMillis() - startTime) / (float) project.resolution;
        float old = MmkvPrefs.getFloat2("colorization_use_time_ratio", 0.0001504f);
        int count = MmkvPrefs.getInt2("colorization_use_count", 0);
        MmkvPrefs.putFloat2("colorization_use_time_ratio", (old * count + perPixel) / (count + 1));
        MmkvPrefs.putInt2("colorization_use_count", count + 1);
    }

    @Override
    public void recycleBitmaps() {
        BitmapUtil.recycleBitmap(basicOriginal);
        BitmapUtil.recycleBitmap(preview);
        BitmapUtil.recycleBitmap(bitmapB);
        BitmapUtil.recycleBitmap(original);
        basicOriginal = preview = bitmapB = original = null;
    }
}
