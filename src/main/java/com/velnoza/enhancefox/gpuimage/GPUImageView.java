package com.velnoza.enhancefox.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.velnoza.enhancefox.filter.GPUImageFilter;

/**
 * A GLSurfaceView that shows a bitmap through a GPU filter; gpuImage holds the image, the filter
 * and the renderer. It draws only when asked (requestRender, or a()).
 */
public class GPUImageView extends GLSurfaceView {
    public final GpuImageHolder gpuImage;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gpuImage = new GpuImageHolder(context);
        gpuImage.setGLSurfaceView(this);
    }

    public GpuImageHolder getGPUImage() {
        return gpuImage;
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImage.setFilter(filter);
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
    }

    public void setScaleType(GpuImageHolder.ScaleType scaleType) {
        gpuImage.setScaleType(scaleType);
    }

    public void setBackgroundColor(float red, float green, float blue) {
        gpuImage.renderer.setBackgroundColor(red, green, blue);
        requestRender();
    }

    public void a() {
        requestRender();
    }
}
