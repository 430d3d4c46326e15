/*
 * Runs a chain of filters as one filter: nested groups are flattened into mMergedFilters, and each
 * merged filter draws into its own offscreen framebuffer, whose texture becomes the input of the
 * next. The call order matters. The merged list must exist before onOutputSizeChanged, which
 * creates one framebuffer and texture per merged filter at the output size. onDraw returns -1
 * until the group is initialized and those buffers exist. Framebuffer creation, deletion and the
 * draw-time check all synchronize on one static lock.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter
{
    /**
     * Direct children as supplied, possibly including nested groups; init, size, time and destroy
     * calls are forwarded over this list, not the flattened one.
     */
    public List<GPUImageFilter> mFilters;
    /**
     * Flattened leaf filters rebuilt by updateMergedFilters; entry i draws into mFrameBuffers[i]
     * and mFrameBufferTextures[i].
     */
    public List<GPUImageFilter> mMergedFilters;

    // fbo列表
    private int[]mFrameBuffers;
    // fbo绑定的纹理列表
    private int[] mFrameBufferTextures;
    // 辅助锁
    private static final Object frameBufferLockObj=new Object();
    /**
     * Static, so it is shared by every group and is written only in addFilter; it holds the child
     * count of whichever group added a filter last.
     */
    private static int filterSize;
    /**
     * Initialize with an empty filter list.
     */
    public GPUImageFilterGroup() {
        // With null, mMergedFilters stays null until addFilter runs, so onOutputSizeChanged
        // allocates no buffers and onDraw returns -1.
        this(null);
    }


    /**
     * 构造函数，传入特效列表并更新合并后的列表
     *
     */
    public GPUImageFilterGroup(List<GPUImageFilter> filters)
    {
        // The caller's list is kept by reference, so later changes the caller makes to it show up
        // in mFilters, but not in mMergedFilters until updateMergedFilters runs again.
        mFilters = filters;
        if (mFilters == null)
        {
            mFilters = new ArrayList<GPUImageFilter>();
        }
        else
        {
            updateMergedFilters();
        }
    }

    /**
     * 销毁帧缓冲区
     */
    private void destroyFramebuffers() {
        // Both arrays are set to null after deletion; onDraw treats null arrays as "not ready" and
        // returns -1.
        if (mFrameBufferTextures != null) {
            GLES20.glDeleteTextures(mFrameBufferTextures.length, mFrameBufferTextures, 0);
            mFrameBufferTextures = null;
        }
        if (mFrameBuffers != null) {
            GLES20.glDeleteFramebuffers(mFrameBuffers.length, mFrameBuffers, 0);
            mFrameBuffers = null;
        }
    }

    /**
     * Adds a filter.
     *
     * @param filter the new filter.
     */
    public void addFilter(GPUImageFilter filter) {
        if(filter == null)
            return;

        mFilters.add(filter);
        // Only the flattened list is rebuilt here; framebuffers are resized only by the next
        // onOutputSizeChanged.
        updateMergedFilters();
        filterSize = mFilters.size();
    }
    public static int getFilterSize(){
        return filterSize;
    }

    /**
     * Framebuffers are kept; with an empty merged list, onDraw runs no passes and returns the
     * input texture unchanged.
     */
    public void clearFilters(){
        if(mFilters != null){
            mFilters.clear();
        }
        if(mMergedFilters != null){
            mMergedFilters.clear();
        }
    }
    /**
     * Updates the merged filters.
     */
    public void updateMergedFilters() {
        if (mFilters == null) {
            return;
        }

        // The existing list object is reused and cleared, so a reference obtained from
        // getMergedFilters stays current.
        if (mMergedFilters == null) {
            mMergedFilters = new ArrayList<>();
        } else {
            mMergedFilters.clear();
        }

        List<GPUImageFilter> filters;
        for (GPUImageFilter filter : mFilters) {
            // Nested groups are flattened recursively, e.g. [A, Group[B, C], D] becomes [A, B, C,
            // D]; a nested group with no leaves contributes nothing.
            if (filter instanceof GPUImageFilterGroup) {
                ((GPUImageFilterGroup)filter).updateMergedFilters();
                filters = ((GPUImageFilterGroup)filter).getMergedFilters();
                if(filters == null || filters.isEmpty())
                    continue;
                mMergedFilters.addAll(filters);
                continue;
            }
            mMergedFilters.add(filter);
        }
    }


    @Override
    public void onDestroy() {
        // Buffers are freed under the shared lock before each direct child is destroyed.
        synchronized (frameBufferLockObj) {
            destroyFramebuffers();
        }
        for (GPUImageFilter filter : mFilters) {
            filter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer,FloatBuffer textureBuffer) {
        // Queued tasks run before the readiness check, so they are applied even when this call
        // returns -1.
        runPendingOnDrawTasks();
        synchronized (frameBufferLockObj) {
            if (!isInitialized() || mFrameBuffers == null || mFrameBufferTextures == null) {
                return -1;
            }
        }
        if (mMergedFilters != null) {
            int size = mMergedFilters.size();
            // Each pass reads the texture written by the previous one: with three filters and
            // input T, the chain is T, then texture 0, then texture 1, and texture 2 is returned.
            int previousTexture = textureId;
            for (int i = 0; i < size; i++) {
                GPUImageFilter filter;
                try{
                    filter = mMergedFilters.get(i);
                    // A null entry or failed lookup ends the chain early and returns the last
                    // texture produced.
                    if(filter == null)
                        return previousTexture;
                }catch (Exception e){
                    return previousTexture;
                }

                // Saves the caller's frame buffer so each pass restores it afterwards instead of
                // binding 0.
                // Filters added after the buffers were sized have no buffer yet, so the chain ends here.
                if (i >= mFrameBuffers.length)
                    return previousTexture;
                int[] originalFBO= new int[]{-1};
                GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, originalFBO, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
                // This only sets the colour (opaque white) used by any glClear the filter makes
                // while its framebuffer is bound.
                GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
                filter.onDraw(previousTexture, cubeBuffer, textureBuffer);
                // 解绑，纹理数据保留在纹理中，传递到下一个filter进行操作
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, originalFBO[0]);
                try{
                    previousTexture = mFrameBufferTextures[i];
                }catch (Exception e){
                    e.printStackTrace();
                    return -1;
                }

            }
            return previousTexture;
        }
        // Without a merged list, the input texture is passed through unchanged.
        return textureId;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Only direct children are initialized here.
        for (GPUImageFilter filter : mFilters)
        {
            filter.init();
        }
    }

    @Override
    public void onImageSizeChanged(int imgW, int imgH) {
        super.onImageSizeChanged(imgW, imgH);
        int size = mFilters.size();
        for (int i = 0; i < size; i++)
        {
            mFilters.get(i).onImageSizeChanged(imgW, imgH);
        }
    }

    @Override
    public void setTime(final float time)
    {
        // Forwards only to direct children and does not call the superclass version.
        for (GPUImageFilter filter : mFilters)
        {
            filter.setTime(time);
        }
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height)
    {
        super.onOutputSizeChanged(width, height);

        // Old buffers are deleted before new ones are created, so resizing replaces rather than
        // accumulates GL objects.
        synchronized (frameBufferLockObj) {
            if (mFrameBuffers != null)
                destroyFramebuffers();
        }
        int size = mFilters.size();
        for (int i = 0; i < size; i++)
        {
            mFilters.get(i).onOutputSizeChanged(width, height);
        }

        // One framebuffer and texture per merged filter, so counts match the indices used in
        // onDraw; with no merged filters, no buffers are created.
        if (mMergedFilters != null&&mMergedFilters.size()>0) {
            size = mMergedFilters.size();
            synchronized (frameBufferLockObj) {
                mFrameBuffers = new int[size];
                mFrameBufferTextures = new int[size];

                for(int i= 0;i<size;i++)
                {
                    GLES20.glGenFramebuffers(1, mFrameBuffers,i);
                    GLES20.glGenTextures(1, mFrameBufferTextures,i);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFrameBufferTextures[i]);
                    // Null data allocates RGBA 8-bit storage of width x height without uploading
                    // pixels; passes then render into it.
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0,GLES20.GL_RGBA, width, height,0, GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE, null);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);

                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,mFrameBuffers[i]);
                    // The texture becomes colour attachment 0, so drawing while this framebuffer
                    // is bound writes into that texture.
                    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,GLES20.GL_COLOR_ATTACHMENT0,GLES20.GL_TEXTURE_2D,mFrameBufferTextures[i],0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    // Texture and framebuffer bindings are reset to 0 after each setup.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                }

            }
        }

    }

    /**
     * Returns the live list, not a copy.
     */
    public List<GPUImageFilter> getFilters() {
        return mFilters;
    }

    public List<GPUImageFilter> getMergedFilters() {
        return mMergedFilters;
    }
}
