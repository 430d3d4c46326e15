/*
 * Keeps the bitmaps of the image being edited, with its Project and listeners, in one process-wide
 * instance. Setters take ownership and recycle the bitmap they replace, and the release methods
 * recycle and null these fields. applyOptimise is separate static work: it renders a bitmap
 * through an adjust filter group on a shared GPU renderer created on first use.
 */
package app.util3;

import android.graphics.Bitmap;

import com.welnolix.perfectme.util.AssetPathUtil;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.filter.FilterFactory;
import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.gpuimage.GpuImageHolder;
import com.velnoza.enhancefox.model.IntellFilterParam;
import com.velnoza.enhancefox.model.OptimiseParam;
import com.velnoza.enhancefox.model.Project;

import app.util3.FileUtil;

/**
 * 项目图片的缓存与调节处理
 */
public final class ImageProcessor {
    public static ImageProcessor instance;
    
    public Bitmap original;
    public Bitmap temp;
    public Bitmap preview;
    public Bitmap result;
    public Bitmap mask;
    public Project project;

    public ProcessListener listener;
    /** Hears the end of the adjust screen's background load (ProjectInfoTask). */
    public com.velnoza.enhancefox.activity.AdjustEditActivity.LoadCallback loadListener;

    public static ImageProcessor getInstance() {
        if (instance == null) {
            synchronized (ImageProcessor.class) {
                if (instance == null) {
                    instance = new ImageProcessor();
                }
            }
        }
        return instance;
    }
    
    public static GpuImageHolder gpuRenderer;
    /**
     * Two fixed presets of OptimiseParam values; each call builds a new object, so callers may
     * change it without affecting later calls.
     */
    public static OptimiseParam defaultOptimiseParam() {
        OptimiseParam optimiseParam = new OptimiseParam();
        optimiseParam.structureValue = 40;
        optimiseParam.clarityValue = 50;
        optimiseParam.sharpenValue = 60;
        optimiseParam.contrastValue = 60;
        optimiseParam.ambianceValue = 50;
        optimiseParam.exposureValue = 47;
        optimiseParam.vibranceValue = 45;
        optimiseParam.saturationValue = 55;
        optimiseParam.temperatureValue = 40;
        return optimiseParam;
    }

    public static OptimiseParam alternateOptimiseParam() {
        OptimiseParam optimiseParam = new OptimiseParam();
        optimiseParam.structureValue = 45;
        optimiseParam.clarityValue = 50;
        optimiseParam.sharpenValue = 50;
        optimiseParam.contrastValue = 63;
        optimiseParam.ambianceValue = 65;
        optimiseParam.exposureValue = 50;
        optimiseParam.vibranceValue = 60;
        optimiseParam.saturationValue = 60;
        optimiseParam.temperatureValue = 53;
        return optimiseParam;
    }

    public static Bitmap applyOptimise(Bitmap sourceBitmap, OptimiseParam optimiseParam, IntellFilterParam intellFilterParam) {
        if (gpuRenderer == null) {
            gpuRenderer = new GpuImageHolder(BaseApplication.appContext);
        }

        GPUImageFilter finalFilter = FilterFactory.getInstance().getAdjustFilterGroup(optimiseParam, intellFilterParam);
        gpuRenderer.setFilter(finalFilter);
        // The renderer is released and the filter destroyed after every render, so each call
        // starts from a new filter group while the holder object is reused.
        Bitmap result = gpuRenderer.render(sourceBitmap);
        gpuRenderer.release();
        finalFilter.destroy();
        return result;
    }

    /**
     * 释放临时图片和降噪缓存
     */
    public final void releaseTempAndDenoise() {
        recycleBitmap(temp);
        temp = null;
        // The denoise file is deleted only when a project with adjust data is set; temp is
        // recycled either way.
        if (project!=null && project.projectAdjust!=null) {
            FileUtil.delete(project.projectAdjust.curDeNoise);
        }
    }

    /**
     * project and loadListener are kept; only the bitmaps and listener are cleared.
     */
    public final void releaseAll() {
        releaseTempAndDenoise();
        recycleBitmap(original);
        original = null;
        recycleBitmap(preview);
        preview = null;
        recycleBitmap(result);
        result = null;
        recycleBitmap(mask);
        mask = null;
        listener = null;
    }

    /**
     * Before a new load: drops the denoise and mask bitmaps of an earlier edit. The original and
     * preview the album has just set are kept.
     */
    public final void prepare() {
        // Passing null through the setters recycles the old temp and mask; unlike
        // releaseTempAndDenoise, no denoise file is deleted.
        setTemp(null);
        setMask(null);
    }

    public final void releaseAsync() {
        // Runs releaseAll on a background thread, so the fields may still be set when this
        // returns.
        ThreadPool.runInBackground(() -> releaseAll());
    }

    /**
     * 原图，无效时返回 1x1 的空图
     */
    public final Bitmap getOriginal() {
        // A failed check yields a new 1x1 ARGB_8888 bitmap on each call, never null.
        if (!AssetPathUtil.isValidBitmap(original)) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        return original;
    }

    /**
     * 预览图，无效时返回 1x1 的空图
     */
    public final Bitmap getPreview() {
        if (!BitmapUtil.isBitmapValid(preview)) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        return preview;
    }

    /**
     * Skips null and already recycled bitmaps; it does not null the field, which callers do
     * themselves.
     */
    public final void recycleBitmap(Bitmap bm) {
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
    }

    public final void setTemp(Bitmap temp) {
        // The identity check keeps a bitmap that is set again from being recycled: setTemp(temp)
        // with the current object leaves it usable. The same rule holds in every setter below.
        if (this.temp != null && !this.temp.isRecycled() && this.temp != temp) {
            this.temp.recycle();
            this.temp = null;
        }
        this.temp = temp;
    }

    public final void setOriginal(Bitmap original) {
        if (this.original != null && !this.original.isRecycled() && this.original != original) {
            this.original.recycle();
            this.original = null;
        }
        this.original = original;
    }

    public final void setPreview(Bitmap preview) {
        if (this.preview != null && !this.preview.isRecycled() && this.preview != preview) {
            this.preview.recycle();
            this.preview = null;
        }
        this.preview = preview;
    }

    public final void setResult(Bitmap result) {
        if (this.result != null && !this.result.isRecycled() && this.result != result) {
            this.result.recycle();
            this.result = null;
        }
        this.result = result;
    }

    public final void setMask(Bitmap mask) {
        if (this.mask != null && !this.mask.isRecycled() && this.mask != mask) {
            this.mask.recycle();
            this.mask = null;
        }
        this.mask = mask;
    }

    public interface ProcessListener {
        void onSuccess();
        void onError();
    }
}
