package com.velnoza.enhancefox.filter;

import com.velnoza.enhancefox.R;

import app.util3.GlUtils;

/**
 * Applies a Gaussian blur to the input image using a separable convolution kernel.
 *
 */
public class GPUImageGaussianBlurFilter extends
        GPUImageTwoPassTextureSamplingFilter {
    public float mBlurSize;

    public GPUImageGaussianBlurFilter() {
        this(0.3f);
    }

    /**
     * A multiplier for the blur size, ranging from 0.0 on up
     *
     */
    public GPUImageGaussianBlurFilter(float blurSize) {
        // Both passes share one blur ratio for horizontal and vertical offsets.
        super(GlUtils.readRawText(R.raw.filter_gaussi_vs), GlUtils
                        .readRawText(R.raw.filter_gaussi_fs));
        this.mBlurSize = blurSize;
    }

    /**
     * A multiplier for the blur size, ranging from 0.0 on up
     *
     */
    public void setBlurSize(float blurSize) {
        this.mBlurSize = blurSize;
        // Offsets are recomputed on the draw thread. setProgress instead recomputes them
        // immediately.
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                initTexelOffsets();
            }
        });
    }

    @Override
    public float getHorizontalTexelOffsetRatio() {
        return mBlurSize;
    }

    @Override
    public float getVerticalTexelOffsetRatio() {
        return mBlurSize;
    }

    @Override  
    public void onOutputSizeChanged(final int width, final int height) { 
        super.onOutputSizeChanged(width, height); 
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        mBlurSize = range(progress,0.0f,5.0f);
        initTexelOffsets();
    }

    @Override
    public void setTime(float time) {
        super.setTime(time);
        // Cycles every 0.7. In the first 0.2 the size rises as 25t+1, e.g. t=0.1 gives 3.5. For
        // the rest of the cycle it is 0.
        float t = time%0.7f;
        float blurSize =0;
        if(t<0.2f){
            blurSize = t*5*5+1;
        }
        setBlurSize(blurSize);
    }
}
