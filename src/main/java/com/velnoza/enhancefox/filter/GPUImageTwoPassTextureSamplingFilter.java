/*
 * Builds a group of two filters that use the same shader pair, with mFilters holding them in the
 * order they were added. After onInit and after every size change, the first pass gets
 * texelWidthOffset = horizontal ratio / output width with texelHeightOffset 0, and the second pass
 * gets texelWidthOffset 0 with texelHeightOffset = vertical ratio / output height. Each pass
 * therefore samples along one axis only.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

/**
 * Two passes of the same shader pair, the first sampling along x and the second along y. Each
 * pass gets its texel step (texelWidthOffset, texelHeightOffset) from the output size times the
 * subclass's offset ratios.
 */
public class GPUImageTwoPassTextureSamplingFilter extends GPUImageFilterGroup {

    public GPUImageTwoPassTextureSamplingFilter(String vertexShader, String fragmentShader) {
        super(twoPasses(vertexShader, fragmentShader));
    }

    private static List<GPUImageFilter> twoPasses(String vertexShader, String fragmentShader) {
        List<GPUImageFilter> filters = new ArrayList<>(2);
        filters.add(new GPUImageFilter(vertexShader, fragmentShader));
        filters.add(new GPUImageFilter(vertexShader, fragmentShader));
        return filters;
    }

    @Override
    public void onInit() {
        super.onInit();
        initTexelOffsets();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        initTexelOffsets();
    }

    protected void initTexelOffsets() {
        // Does nothing until a positive output size is known, for example when onInit runs before
        // the first onOutputSizeChanged.
        if (getOutputWidth() <= 0 || getOutputHeight() <= 0) {
            return;
        }
        GPUImageFilter first = mFilters.get(0);
        // Example: a ratio of 1 and a width of 800 give 1 / 800 = 0.00125, one texel. The location
        // is looked up by name each time, and a glUniform call with -1 is ignored.
        first.setFloat(GLES20.glGetUniformLocation(first.getProgram(), "texelWidthOffset"),
                getHorizontalTexelOffsetRatio() / getOutputWidth());
        first.setFloat(GLES20.glGetUniformLocation(first.getProgram(), "texelHeightOffset"), 0f);
        GPUImageFilter second = mFilters.get(1);
        second.setFloat(GLES20.glGetUniformLocation(second.getProgram(), "texelWidthOffset"), 0f);
        second.setFloat(GLES20.glGetUniformLocation(second.getProgram(), "texelHeightOffset"),
                getVerticalTexelOffsetRatio() / getOutputHeight());
    }

    /**
     * Subclasses override these to widen the step; a ratio of 2, for instance, samples every other
     * texel.
     */
    public float getVerticalTexelOffsetRatio() {
        return 1f;
    }

    public float getHorizontalTexelOffsetRatio() {
        return 1f;
    }
}
