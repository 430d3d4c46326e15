/*
 * Applies GPU image filters to bitmaps: colorize, dehaze, enhance, a temp filter group and
 * denoise, plus preset parameter values. Each operation creates its static GpuImageHolder on first
 * use and installs a filter or filter group. It renders the source, then releases the holder and
 * destroys the filter, keeping the holder object for the next call. denoiseTiled and its
 * cancelable variant split large images into four overlapping tiles and denoise each, recursing
 * for tiles that are still large. They then stitch the quadrants into a result of the original
 * size. Editor slider values are mapped onto the factory's parameter types before the filter
 * groups are built.
 */
package app.util3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.filter.FilterFactory;
import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.filter.GPUImageSmartDeNoiseFilter;
import com.velnoza.enhancefox.filter.Rotation;
import com.velnoza.enhancefox.gpuimage.GpuImageHolder;
import com.velnoza.enhancefox.model.ColorizeParam;
import com.velnoza.enhancefox.model.DehazeParam;
import com.velnoza.enhancefox.model.EnhanceParam;

import app.util.ScreenUtils;
import app.editor.SkinSliderValues;
import app.editor.SliderValues;
import enhance.EnhanceController;

public final class ImageFilters {
    /**
     * Returns a new object on each call, so a caller editing the sliders does not change later
     * defaults.
     */
    public static SliderValues createDefaultColorizeParam(){
        SliderValues sliderValues = new SliderValues();
        sliderValues.lightLevel = 54;
        sliderValues.colorLevel = 55;
        sliderValues.tintLevel = 75;
        sliderValues.coolLevel = 40;
        sliderValues.warmLevel = 58;
        sliderValues.fadeLevel = 55;
        return sliderValues;
    }
    /**
     * Created on first use and kept afterwards; each colorize call installs a new filter group and
     * releases the holder after rendering.
     */
    public static GpuImageHolder colorizeRenderer;

    public  static  Bitmap colorize(Bitmap source,SliderValues params){
        if(colorizeRenderer == null) {
            colorizeRenderer = new GpuImageHolder(BaseApplication.appContext);
        }
        FilterFactory factory = FilterFactory.getInstance();
        // The group is built for this source's width and height, so it is rebuilt on every call
        // rather than kept.
        GPUImageFilter filterGroup = factory.getColorizeFilterGroup(source.getWidth(),source.getHeight(),toColorizeParam(params));
        colorizeRenderer.setFilter(filterGroup);
        colorizeRenderer.setRotation(Rotation.NORMAL);
        Bitmap result = colorizeRenderer.renderBitmap(source);
        // release comes before the filter group is destroyed, the same order every operation here
        // follows; the source bitmap is left to the caller.
        colorizeRenderer.release();
        filterGroup.destroy();
        return  result;
    }

    public static GpuImageHolder dehazeRenderer;

    public static Bitmap dehaze(Bitmap source,SkinSliderValues params){
        if(dehazeRenderer == null){
            dehazeRenderer = new GpuImageHolder(BaseApplication.appContext);
        }
        FilterFactory factory = FilterFactory.getInstance();
        // Unlike the colorize group, the dehaze group gets no image size, only the mapped slider
        // values.
        GPUImageFilter filterGroup = factory.getDehazeFilterGroup(toDehazeParam(params));
        dehazeRenderer.setFilter(filterGroup);
        Bitmap result = dehazeRenderer.renderBitmap(source);
        dehazeRenderer.release();
        filterGroup.destroy();
        return  result;

    }

    /**
     * Shared by applyTempFilter and enhance; each installs its own filter group before rendering.
     */
    public static GpuImageHolder enhanceRenderer;
    /**
     * Side length in pixels above which the tiled denoise splits an image: either side over 1200
     * gives four tiles, and a tile recurses only when both of its sides exceed it.
     */
    private static  final int MAX_ENHANCE_SIZE = 1200;

    public static EnhanceParam createDefaultEnhanceParam(){
        EnhanceParam param = new EnhanceParam();
        param.structureValue = 60;
        param.sharpenValue = 83;
        param.contrastValue = 55;
        param.ambianceValue = 55;
        param.clarityValue = 68;
        param.filterValue = 100;
        return  param;
    }

    /**
     * Differs from createDefaultEnhanceParam only in sharpen (65 against 83) and clarity (60
     * against 68).
     */
    public static EnhanceParam createLowEnhanceParam(){
        EnhanceParam param = new EnhanceParam();
        param.structureValue = 60;
        param.sharpenValue = 65;
        param.contrastValue = 55;
        param.ambianceValue = 55;
        param.clarityValue = 60;
        param.filterValue = 100;
        return  param;
    }

    /**
     * Index 1 and any index other than 2 return createDefaultEnhanceParam; index 2 builds its own
     * object with the same six values.
     */
    public static EnhanceParam getPresetEnhanceParam(int selectedIndex) {
        if(selectedIndex==1){
            return ImageFilters.createDefaultEnhanceParam();
        }
        else if(selectedIndex==2){
            EnhanceParam param = new EnhanceParam();
            param.structureValue = 60;
            param.sharpenValue = 83;
            param.contrastValue = 55;
            param.ambianceValue = 55;
            param.clarityValue = 68;
            param.filterValue = 100;
            return  param;
        }
        else {
            return  ImageFilters.createDefaultEnhanceParam();
        }
    }

    /**
     * Renders the factory's temp filter group, built without parameters, through the enhance
     * holder.
     */
    public static Bitmap applyTempFilter(Bitmap source){
        if(enhanceRenderer == null) {
            enhanceRenderer = new GpuImageHolder(BaseApplication.appContext);
        }
        FilterFactory factory = FilterFactory.getInstance();
        GPUImageFilter filterGroup = factory.getTempFilterGroup();
        enhanceRenderer.setFilter(filterGroup);
        Bitmap result = enhanceRenderer.renderBitmap(source);
        enhanceRenderer.release();
        filterGroup.destroy();
        return  result;
    }
    public static Bitmap enhance(Bitmap source, Bitmap reference, EnhanceParam params){
        if(enhanceRenderer == null) {
            enhanceRenderer = new GpuImageHolder(BaseApplication.appContext);
        }
        FilterFactory factory = FilterFactory.getInstance();
        // The reference bitmap goes to the factory together with the settings;
        // enhanceWithoutReference passes null for it.
        GPUImageFilter filterGroup = factory.getEnhanceFilterGroup(params, reference, false);
        enhanceRenderer.setFilter(filterGroup);
        Bitmap result = enhanceRenderer.renderBitmap(source);
        enhanceRenderer.release();
        filterGroup.destroy();
        return  result;
    }

    public static Bitmap enhanceWithoutReference(Bitmap source, EnhanceParam params){
        return enhance(source,null,params);
    }


    public static GpuImageHolder denoiseRenderer;

    public static Bitmap denoise(Bitmap source, boolean recycle){
        if(denoiseRenderer == null) {
            denoiseRenderer = new GpuImageHolder(BaseApplication.appContext);
        }
        // A new denoise filter is made for each call and destroyed at the end; its size is set to
        // the source's dimensions before renderBitmap runs.
        GPUImageSmartDeNoiseFilter filter = new GPUImageSmartDeNoiseFilter();
        GPUImageFilter filterGroup = filter;
        denoiseRenderer.setFilter(filterGroup);
        denoiseRenderer.setRotation(Rotation.NORMAL);
        filter.setSize(source.getWidth(),source.getHeight());
        Bitmap result = denoiseRenderer.renderBitmap(source);
        // With recycle true the source is recycled right after rendering, so callers must not use
        // it afterwards; the tiled variants pass true for every tile they cut out.
        if(recycle) {
            source.recycle();
        }
        denoiseRenderer.release();
        filterGroup.destroy();
        return  result;
    }
    public static Bitmap denoiseTiled(Bitmap source,boolean recycleInput){
        // On devices not flagged high end no denoising happens. The result is a mutable copy of
        // the source, and the source is not recycled even when recycleInput is true.
        if(!ScreenUtils.isHighEndDevice){
            return  source.copy(source.getConfig(),true);
        }
        long time1 = System.currentTimeMillis();
        int size_x = source.getWidth();
        int size_y = source.getHeight();
        if(size_x > MAX_ENHANCE_SIZE || size_y > MAX_ENHANCE_SIZE){
            Bitmap result = Bitmap.createBitmap(size_x,size_y, source.getConfig());
            Canvas canvas = new Canvas(result);
            // Each tile spans 52% of each side, a little over half, so tiles overlap and only the
            // half-size quadrant at the tile's image corner is kept. For 2000x1600 a tile is
            // 1040x832, of which 1000x800 is drawn.
            int rate = 52;
            int sub_size_x = size_x * rate /100;
            int sub_size_y = size_y * rate /100;
            Bitmap part1 = Bitmap.createBitmap(source,0,0,sub_size_x,sub_size_y);
            Bitmap enhanced_part1 = null;
            // Recursion happens only when both tile sides exceed 1200, which needs both image
            // sides to be at least 2310 px. A 4000x1000 image gives 2080x520 tiles that are
            // denoised whole.
            if(part1.getWidth() > MAX_ENHANCE_SIZE && part1.getHeight() > MAX_ENHANCE_SIZE){
                enhanced_part1 = ImageFilters.denoiseTiled(part1,true);
            }
            else{
                enhanced_part1 = ImageFilters.denoise(part1,true);
            }
            if(enhanced_part1 != null){
                // The top-left quadrant is copied unscaled from the tile's own top-left corner,
                // size_x/2 by size_y/2.
                canvas.drawBitmap(enhanced_part1,new Rect(0,0,size_x/2,size_y/2),
                        new Rect(0,0,size_x/2,size_y/2),null);
                if (!enhanced_part1.isRecycled()) {
                    enhanced_part1.recycle();
                }
            }
            //**right up***
            Bitmap part2 = Bitmap.createBitmap(source,size_x - sub_size_x,0,sub_size_x,sub_size_y);
            Bitmap enhanced_part2 = null;
            if(part2.getWidth() > MAX_ENHANCE_SIZE && part2.getHeight() > MAX_ENHANCE_SIZE){
                enhanced_part2 = ImageFilters.denoiseTiled(part2,true);
            }
            else{
                enhanced_part2 = ImageFilters.denoise(part2,true);
            }
            if(enhanced_part2 != null){
                // The tile starts at size_x - sub_size_x, so skipping its first width - size_x/2
                // columns lines it up with the image's right half. For width 2000, tile columns
                // 40..1040 land on image columns 1000..2000.
                canvas.drawBitmap(enhanced_part2,
                        new Rect(enhanced_part2.getWidth() - (size_x/2),0,enhanced_part2.getWidth(),size_y/2),
                        new Rect(size_x/2,0,size_x,size_y/2),null);
                if (!enhanced_part2.isRecycled()) {
                    enhanced_part2.recycle();
                }
            }
            //****left down***
            Bitmap part3 = Bitmap.createBitmap(source,0,size_y - sub_size_y,sub_size_x,sub_size_y);
            Bitmap enhanced_part3 = null;
            if(part3.getWidth() > MAX_ENHANCE_SIZE && part1.getHeight() > MAX_ENHANCE_SIZE){
                enhanced_part3 = ImageFilters.denoiseTiled(part3,true);
            }
            else{
                enhanced_part3 = ImageFilters.denoise(part3,true);
            }
            if(enhanced_part3 != null){
                // The same offset applies vertically: the tile's last size_y/2 rows fill the
                // bottom half, so for height 1600 tile rows 32..832 land on rows 800..1600.
                canvas.drawBitmap(enhanced_part3,
                        new Rect(0,enhanced_part3.getHeight() - size_y/2,size_x/2,enhanced_part3.getHeight()),
                        new Rect(0,size_y/2,size_x/2,size_y),null);
                if (!enhanced_part3.isRecycled()) {
                    enhanced_part3.recycle();
                }
            }
            //*******right down***
            Bitmap part4 = Bitmap.createBitmap(source,size_x - sub_size_x,size_y - sub_size_y, sub_size_x,sub_size_y);
            Bitmap enhanced_part4 = null;
            if(part4.getWidth() > MAX_ENHANCE_SIZE && part4.getHeight() > MAX_ENHANCE_SIZE){
                enhanced_part4 = ImageFilters.denoiseTiled(part4,true);
            }
            else{
                enhanced_part4 = ImageFilters.denoise(part4,true);
            }

            if(enhanced_part4 != null){
                // Both offsets apply here, so the tile's last size_x/2 columns and size_y/2 rows
                // cover the bottom-right quadrant.
                canvas.drawBitmap(enhanced_part4,
                        new Rect(enhanced_part4.getWidth() - size_x/2,
                                enhanced_part4.getHeight() - size_y/2,
                                enhanced_part4.getWidth(),
                                enhanced_part4.getHeight()),
                        new Rect(size_x/2,
                                size_y/2,
                                size_x,
                                size_y),null);
                if (!enhanced_part4.isRecycled()) {
                    enhanced_part4.recycle();
                }
            }
            // The source is recycled only after all four tiles have been cut from it.
            if(recycleInput) {
                source.recycle();
            }
            long time2 = System.currentTimeMillis();
            return  result;
        }
        else {
            long time2 = System.currentTimeMillis();
            // Small images are not tiled; denoise applies recycleInput itself.
            return denoise(source,recycleInput);
        }
    }

    /**
     * Same tiling as denoiseTiled, and nested tiles recurse into this variant.
     * EnhanceController.cancelled is polled after every tile and every draw; once it is set, this
     * returns null, so callers must handle null. The source is recycled only if all four tiles
     * complete.
     */
    public static Bitmap denoiseTiledCancelable(Bitmap source,boolean recycleInput){
        if(!ScreenUtils.isHighEndDevice){
            return  source.copy(source.getConfig(),true);
        }
        long time1 = System.currentTimeMillis();
        int size_x = source.getWidth();
        int size_y = source.getHeight();
        if(size_x > MAX_ENHANCE_SIZE || size_y > MAX_ENHANCE_SIZE){
            Bitmap result = Bitmap.createBitmap(size_x,size_y, source.getConfig());
            Canvas canvas = new Canvas(result);
            int rate = 52;
            int sub_size_x = size_x * rate /100;
            int sub_size_y = size_y * rate /100;
            Bitmap part1 = Bitmap.createBitmap(source,0,0,sub_size_x,sub_size_y);
            Bitmap enhanced_part1 = null;
            if(part1.getWidth() > MAX_ENHANCE_SIZE && part1.getHeight() > MAX_ENHANCE_SIZE){
                // A nested call returns null from its own checks only after seeing the flag set,
                // so a null tile here is followed by the cancel check below returning null.
                enhanced_part1 = ImageFilters.denoiseTiledCancelable(part1,true);
            }
            else{
                enhanced_part1 = ImageFilters.denoise(part1,true);
            }
            // The partly stitched result is recycled on cancel, together with the first denoised
            // tile, so no half-filled image is returned.
            if(EnhanceController.cancelled){
                if (!result.isRecycled()) {
                    result.recycle();
                }
                if (enhanced_part1 != null && !enhanced_part1.isRecycled()) {
                    enhanced_part1.recycle();
                }
                return  null;
            }
            if(enhanced_part1 != null){
                canvas.drawBitmap(enhanced_part1,new Rect(0,0,size_x/2,size_y/2),
                        new Rect(0,0,size_x/2,size_y/2),null);
                if (!enhanced_part1.isRecycled()) {
                    enhanced_part1.recycle();
                }
            }
            // A cancel seen here skips cutting and denoising the next tile, the costly step.
            if(EnhanceController.cancelled){
                if (!result.isRecycled()) {
                    result.recycle();
                }
                return  null;
            }
            //**right up***
            Bitmap part2 = Bitmap.createBitmap(source,size_x - sub_size_x,0,sub_size_x,sub_size_y);
            Bitmap enhanced_part2 = null;
            if(part2.getWidth() > MAX_ENHANCE_SIZE && part2.getHeight() > MAX_ENHANCE_SIZE){
                enhanced_part2 = ImageFilters.denoiseTiledCancelable(part2,true);
            }
            else{
                enhanced_part2 = ImageFilters.denoise(part2,true);
            }
            if(EnhanceController.cancelled){
                if (!result.isRecycled()) {
                    result.recycle();
                }
                return  null;
            }
            if(enhanced_part2 != null){
                canvas.drawBitmap(enhanced_part2,
                        new Rect(enhanced_part2.getWidth() - (size_x/2),0,enhanced_part2.getWidth(),size_y/2),
                        new Rect(size_x/2,0,size_x,size_y/2),null);
                if (!enhanced_part2.isRecycled()) {
                    enhanced_part2.recycle();
                }
            }
            if(EnhanceController.cancelled){
                if (!result.isRecycled()) {
                    result.recycle();
                }
                return  null;
            }
            //****left down***
            Bitmap part3 = Bitmap.createBitmap(source,0,size_y - sub_size_y,sub_size_x,sub_size_y);
            Bitmap enhanced_part3 = null;
            if(part3.getWidth() > MAX_ENHANCE_SIZE && part1.getHeight() > MAX_ENHANCE_SIZE){
                enhanced_part3 = ImageFilters.denoiseTiledCancelable(part3,true);
            }
            else{
                enhanced_part3 = ImageFilters.denoise(part3,true);
            }
            if(EnhanceController.cancelled){
                if (!result.isRecycled()) {
                    result.recycle();
                }
                return  null;
            }
            if(enhanced_part3 != null){
                canvas.drawBitmap(enhanced_part3,
                        new Rect(0,enhanced_part3.getHeight() - size_y/2,size_x/2,enhanced_part3.getHeight()),
                        new Rect(0,size_y/2,size_x/2,size_y),null);
                if (!enhanced_part3.isRecycled()) {
                    enhanced_part3.recycle();
                }
            }
            if(EnhanceController.cancelled){
                if (!result.isRecycled()) {
                    result.recycle();
                }
                return  null;
            }
            //*******right down***
            Bitmap part4 = Bitmap.createBitmap(source,size_x - sub_size_x,size_y - sub_size_y, sub_size_x,sub_size_y);
            Bitmap enhanced_part4 = null;
            if(part4.getWidth() > MAX_ENHANCE_SIZE && part4.getHeight() > MAX_ENHANCE_SIZE){
                enhanced_part4 = ImageFilters.denoiseTiledCancelable(part4,true);
            }
            else{
                enhanced_part4 = ImageFilters.denoise(part4,true);
            }
            if(EnhanceController.cancelled){
                if (!result.isRecycled()) {
                    result.recycle();
                }
                return  null;
            }

            if(enhanced_part4 != null){
                canvas.drawBitmap(enhanced_part4,
                        new Rect(enhanced_part4.getWidth() - size_x/2,
                                enhanced_part4.getHeight() - size_y/2,
                                enhanced_part4.getWidth(),
                                enhanced_part4.getHeight()),
                        new Rect(size_x/2,
                                size_y/2,
                                size_x,
                                size_y),null);
                if (!enhanced_part4.isRecycled()) {
                    enhanced_part4.recycle();
                }
            }
            if(recycleInput) {
                source.recycle();
            }
            long time2 = System.currentTimeMillis();
            return  result;
        }
        else {
            long time2 = System.currentTimeMillis();
            return denoise(source,recycleInput);
        }
    }

    /**
     * The colorize sliders as the filter factory reads them; the fields map as the colorize panel
     * documents: exposure lightLevel, contrast colorLevel, ambiance tintLevel, temperature
     * warmLevel, vibrance coolLevel, saturation fadeLevel.
     */
    private static ColorizeParam toColorizeParam(SliderValues v) {
        ColorizeParam p = new ColorizeParam();
        p.exposureValue = v.lightLevel;
        p.contrastValue = v.colorLevel;
        p.ambianceValue = v.tintLevel;
        p.temperatureValue = v.warmLevel;
        p.vibranceValue = v.coolLevel;
        p.saturationValue = v.fadeLevel;
        return p;
    }

    /**
     * The dehaze sliders as the filter factory reads them; the fields map as the dehaze panel
     * documents: structure smoothLevel, clarity detailLevel, sharpen whitenLevel, contrast
     * ruddyLevel, ambiance contrastLevel, exposure blurLevel.
     */
    private static DehazeParam toDehazeParam(SkinSliderValues v) {
        DehazeParam p = new DehazeParam();
        p.structureValue = v.smoothLevel;
        p.clarityValue = v.detailLevel;
        p.sharpenValue = v.whitenLevel;
        p.contrastValue = v.ruddyLevel;
        p.ambianceValue = v.contrastLevel;
        p.exposureValue = v.blurLevel;
        return p;
    }
}
