/*
 * Keeps one offscreen frame buffer whose colour attachment is an RGBA texture with linear
 * filtering and edge clamping, together with the size it was built for. bindFrameBuffer rebuilds
 * both objects only when none exists or the size changed. It then saves whatever frame buffer is
 * bound and binds this one, and unBindFrameBuffer rebinds the saved one, so each bind must be
 * followed by an unbind and binds must not nest. destroyFrameBuffer deletes the GL objects and
 * zeroes the size, so the next bind builds them again. Every call needs the GL context that
 * created the objects to be current.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

/**
 * An offscreen frame buffer with one RGBA texture attached. bindFrameBuffer (re)creates both at
 * the asked size and makes the buffer the draw target (0 when it is complete); unBindFrameBuffer restores the target that
 * was bound before; the texture then holds what was drawn.
 */
public class GLFrameBuffer {
    private final int[] frameBuffer = new int[1];
    private final int[] texture = new int[1];
    /**
     * Holds the frame buffer that was bound before the last bindFrameBuffer; there is a single
     * slot, so a second bind before an unbind overwrites it.
     */
    private final int[] previous = new int[1];
    private int width;
    private int height;

    public int bindFrameBuffer(int width, int height) {
        // Example: a 640x480 buffer asked for 640x480 again is reused as it is; asked for 1280x720
        // it is deleted and created anew, and its old contents are lost.
        if (frameBuffer[0] == 0 || this.width != width || this.height != height) {
            destroyFrameBuffer();
            this.width = width;
            this.height = height;
            GLES20.glGenTextures(1, texture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            // Passing null data allocates the storage for the size without filling it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glGenFramebuffers(1, frameBuffer, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, texture[0], 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Unbinding here restores the default binding, so the query below records the caller's
            // binding and not this buffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        // Gives -1 for an incomplete buffer, for example one asked for with a width or height of
        // 0.
        return GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) == GLES20.GL_FRAMEBUFFER_COMPLETE ? 0 : -1;
    }

    public void unBindFrameBuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
    }

    public int getAttachedTexture() {
        return texture[0];
    }

    public void destroyFrameBuffer() {
        if (texture[0] != 0) {
            GLES20.glDeleteTextures(1, texture, 0);
            texture[0] = 0;
        }
        if (frameBuffer[0] != 0) {
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            frameBuffer[0] = 0;
        }
        width = 0;
        height = 0;
    }
}
