/*
 * Builds GPUImageFilterGroup chains for the editing screens. Each method creates fresh filter
 * instances, adds them to a new group in a fixed order and then copies slider values from a
 * parameter object into them. The factory holds no state beyond its lazily created singleton, so
 * every call returns an independent group. The enhance, adjust and dehaze chains share the same
 * first five filters (structure, sharpen, contrast, ambiance, then USM with blur size 0.2) and
 * differ in the filters that follow.
 */
package com.velnoza.enhancefox.filter;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.model.ColorizeParam;
import com.velnoza.enhancefox.model.DehazeParam;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.IntellFilterParam;
import com.velnoza.enhancefox.model.OptimiseParam;

/**
 * 生产Filter的工厂
 */
public class FilterFactory {
    private static FilterFactory instance;

    /**
     * The outer null test skips locking once the instance exists. The inner test stops two threads
     * that both passed the first test from each creating a factory.
     */
    public static FilterFactory getInstance() {
        if (instance == null) {
            synchronized (FilterFactory.class) {
                if (instance == null) {
                    instance = new FilterFactory();
                }
            }
        }
        return instance;
    }

    private FilterFactory() {
    }

    /**
     * enhanceParam is read without a null check, so it must not be null. The overlay filter is
     * appended only when overlayBmp is non-null. The watermark filter is always added last, and
     * showWatermark only toggles it.
     */
    public GPUImageFilterGroup getEnhanceFilterGroup(EnhanceParam enhanceParam, Bitmap overlayBmp, boolean showWatermark) {
        /*
         * Structure:结构
         */
        StructureBLCFilter generalStructureFilter = new StructureBLCFilter();
        GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
        GPUImageContrastFilter generalBrightnessFilter = new GPUImageContrastFilter();
        GPUImageAmbianceFilter ambianceFilter = new GPUImageAmbianceFilter();
        GPUImageCustomUSMFilter generalBilateralFilter = new GPUImageCustomUSMFilter();

        GPUImageFilterGroup filters = new GPUImageFilterGroup();
        filters.addFilter(generalStructureFilter);
        filters.addFilter(sharpenFilter);
        filters.addFilter(generalBrightnessFilter);
        filters.addFilter(ambianceFilter);
        filters.addFilter(generalBilateralFilter);

        generalStructureFilter.setProgress(enhanceParam.structureValue);
        sharpenFilter.setProgress(enhanceParam.sharpenValue);
        generalBrightnessFilter.setProgress(enhanceParam.contrastValue);
        ambianceFilter.setProgress(enhanceParam.ambianceValue);
        generalBilateralFilter.setProgress(enhanceParam.clarityValue);
        // Blur size is fixed at 0.2 whatever the parameters hold.
        generalBilateralFilter.setBlurSize(0.2f);

        if (overlayBmp != null) {
            GPUImageOverlayFilter overlayFilter = new GPUImageOverlayFilter();
            overlayFilter.setBitmap(overlayBmp);
            filters.addFilter(overlayFilter);
            overlayFilter.setAlpha(enhanceParam.alphaValue);
        }

        GPUImageWatermarkFilter wmFilter = new GPUImageWatermarkFilter();
        filters.addFilter(wmFilter);
        wmFilter.setShowWm(showWatermark);

        return filters;
    }

    /**
     * Either argument may be null. The filters are still added but keep their constructor
     * settings, so the group always holds the same ten filters in the same order.
     */
    public GPUImageFilterGroup getAdjustFilterGroup(OptimiseParam optimiseParam, IntellFilterParam filterParam) {
        StructureBLCFilter generalStructureFilter = new StructureBLCFilter();
        GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();

        GPUImageContrastFilter brightnessFilter = new GPUImageContrastFilter();
        GPUImageAmbianceFilter ambianceFilter = new GPUImageAmbianceFilter();

        GPUImageCustomUSMFilter generalBilateralFilter = new GPUImageCustomUSMFilter();
        GPUImageExposureFilter exposureFilter = new GPUImageExposureFilter();

        GPUImageWhiteBalanceFilter whiteBalanceFilter = new GPUImageWhiteBalanceFilter();   //色温
        VibrancePubFilter vibranceFilter = new VibrancePubFilter();   //自然饱和度
        GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(false, false);

        GPUImageCustomFilter gpuImageCustomFilter = new GPUImageCustomFilter();

        GPUImageFilterGroup filters = new GPUImageFilterGroup();
        filters.addFilter(generalStructureFilter);
        filters.addFilter(sharpenFilter);
        filters.addFilter(brightnessFilter);
        filters.addFilter(ambianceFilter);
        // Blur size is set before the null check, so the USM filter has it even when optimiseParam
        // is null; it is set again inside the branch.
        generalBilateralFilter.setBlurSize(0.2f);
        filters.addFilter(generalBilateralFilter);
        filters.addFilter(exposureFilter);
        filters.addFilter(whiteBalanceFilter);
        filters.addFilter(vibranceFilter);
        filters.addFilter(saturationFilter);
        filters.addFilter(gpuImageCustomFilter);

        if (optimiseParam != null) {
            generalStructureFilter.setProgress(optimiseParam.structureValue);
            sharpenFilter.setProgress(optimiseParam.sharpenValue);
            brightnessFilter.setProgress(optimiseParam.contrastValue);
            ambianceFilter.setProgress(optimiseParam.ambianceValue);
            generalBilateralFilter.setProgress(optimiseParam.clarityValue);
            generalBilateralFilter.setBlurSize(0.2f);
            exposureFilter.setProgress(optimiseParam.exposureValue);
            whiteBalanceFilter.setWhiteBalanceIdx(1);//白平衡
            whiteBalanceFilter.setProgress(optimiseParam.temperatureValue);
            vibranceFilter.setProgress(optimiseParam.vibranceValue);
            saturationFilter.setProgress(optimiseParam.saturationValue);
        }
        if (filterParam != null) {
            gpuImageCustomFilter.setBitmap(filterParam.bitmap);
            // A null lookup bitmap forces intensity to 0 and ignores the stored value:
            // intensityValue 0.8 with no bitmap still sets 0.
            if (filterParam.bitmap == null) {
                gpuImageCustomFilter.setIntensity(0f);
            } else {
                gpuImageCustomFilter.setIntensity(filterParam.intensityValue);
            }
        }
        return filters;
    }

    /**
     * colorizeParam must be non-null. This group holds only six tonal and colour filters, with
     * exposure first, and has no structure, sharpen or USM stage.
     */
    public GPUImageFilterGroup getColorizeFilterGroup(int bitmapWidth, int bitmapHeight, ColorizeParam colorizeParam) {
        GPUImageContrastFilter brightnessFilter = new GPUImageContrastFilter();
        GPUImageAmbianceFilter ambianceFilter = new GPUImageAmbianceFilter();
        GPUImageExposureFilter exposureFilter = new GPUImageExposureFilter();
        GPUImageWhiteBalanceFilter whiteBalanceFilter = new GPUImageWhiteBalanceFilter();   //色温
        VibrancePubFilter vibranceFilter = new VibrancePubFilter();   //自然饱和度
        GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter();
        GPUImageFilterGroup filters = new GPUImageFilterGroup();
        filters.addFilter(exposureFilter);
        filters.addFilter(brightnessFilter);
        filters.addFilter(ambianceFilter);
        filters.addFilter(whiteBalanceFilter);
        filters.addFilter(vibranceFilter);
        filters.addFilter(saturationFilter);

        exposureFilter.setProgress(colorizeParam.exposureValue);
        brightnessFilter.setProgress(colorizeParam.contrastValue);
        ambianceFilter.setProgress(colorizeParam.ambianceValue);
        whiteBalanceFilter.setWhiteBalanceIdx(1);
        whiteBalanceFilter.setProgress(colorizeParam.temperatureValue);
        vibranceFilter.setProgress(colorizeParam.vibranceValue);
        saturationFilter.setProgress(colorizeParam.saturationValue);

        return filters;
    }

    /**
     * Uses the same five-filter base as the enhance chain, then exposure, and ends with a rotation
     * filter that gets no settings here. dehazeParam must be non-null.
     */
    public GPUImageFilterGroup getDehazeFilterGroup(DehazeParam dehazeParam) {
        /*
         * Structure:结构
         */
        StructureBLCFilter generalStructureFilter = new StructureBLCFilter();
        GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
        GPUImageContrastFilter generalBrightnessFilter = new GPUImageContrastFilter();
        GPUImageAmbianceFilter ambianceFilter = new GPUImageAmbianceFilter();
        GPUImageCustomUSMFilter generalBilateralFilter = new GPUImageCustomUSMFilter();
        GPUImageExposureFilter exposureFilter = new GPUImageExposureFilter();
        GPUImageRotationFilter rotationFilter = new GPUImageRotationFilter();

        GPUImageFilterGroup filters = new GPUImageFilterGroup();
        filters.addFilter(generalStructureFilter);
        filters.addFilter(sharpenFilter);
        filters.addFilter(generalBrightnessFilter);
        filters.addFilter(ambianceFilter);
        generalBilateralFilter.setBlurSize(0.2f);
        filters.addFilter(generalBilateralFilter);
        filters.addFilter(exposureFilter);
        filters.addFilter(rotationFilter);

        generalStructureFilter.setProgress(dehazeParam.structureValue);
        sharpenFilter.setProgress(dehazeParam.sharpenValue);
        generalBrightnessFilter.setProgress(dehazeParam.contrastValue);
        ambianceFilter.setProgress(dehazeParam.ambianceValue);
        generalBilateralFilter.setProgress(dehazeParam.clarityValue);
        generalBilateralFilter.setBlurSize(0.2f);
        exposureFilter.setProgress(dehazeParam.exposureValue);

        return filters;
    }

    /**
     * Takes no parameters and returns a one-filter group with brightness progress fixed at 40.
     */
    public GPUImageFilterGroup getTempFilterGroup() {
        GPUImageBrightnessFilter filter = new GPUImageBrightnessFilter();

        GPUImageFilterGroup filters = new GPUImageFilterGroup();
        filters.addFilter(filter);

        filter.setProgress(40);

        return filters;
    }
}
