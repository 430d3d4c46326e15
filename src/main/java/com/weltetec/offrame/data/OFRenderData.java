/*
 * Holds GL texture ids for the Y and UV planes of two frames, plus the video size and a ratio.
 * Each gen method passes the field's current id to c.g and stores what it returns in that field.
 * The exchange methods swap the previous and next ids, so textures move between slots without
 * reallocating. lock and unLock wrap one reentrant lock, so callers must pair them. releaseGLRes
 * deletes the textures and marks the object invalid; no shown code sets it valid again.
 */
package com.weltetec.offrame.data;

import android.opengl.GLES20;

import e.l.b.a.c;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Y and UV textures of the previous and next frame, used for interpolation.
 */
public class OFRenderData {
    /**
     * The four texture fields start at -1, so a new object counts as holding no textures.
     */
    public static final int NO_TEXTURE = -1;

    public int videoW;
    public int videoH;

    public int ofId = -1;
    public int prevY = -1;
    public int prevUV = -1;
    public int postY = -1;
    public int postUV = -1;

    public float ratio;

    private final ReentrantLock interpolateLock = new ReentrantLock();

    private boolean valid = true;

    public boolean isValid() {
        return valid;
    }

    public void lock() {
        interpolateLock.lock();
    }

    public void unLock() {
        interpolateLock.unlock();
    }

    /**
     * Only the Y methods record videoW and videoH; the UV methods take their own w and h and leave
     * the stored size alone.
     */
    public void genPrevYTex(ByteBuffer buffer, int w, int h) {
        videoW = w;
        videoH = h;
        prevY = c.g(buffer, prevY, w, h, GLES20.GL_LUMINANCE, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE);
    }

    public void genPostYTex(ByteBuffer buffer, int w, int h) {
        videoW = w;
        videoH = h;
        postY = c.g(buffer, postY, w, h, GLES20.GL_LUMINANCE, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE);
    }

    public void genPrevUVTex(ByteBuffer buffer, int w, int h) {
        // GL_LUMINANCE_ALPHA has two bytes per texel, which fits interleaved U and V samples.
        prevUV = c.g(buffer, prevUV, w, h, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE);
    }

    public void genPostUVTex(ByteBuffer buffer, int w, int h) {
        postUV = c.g(buffer, postUV, w, h, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE);
    }

    /**
     * Swaps only the ids; no texture data is copied or reuploaded.
     */
    public void exchangeY() {
        int temp = prevY;
        prevY = postY;
        postY = temp;
    }

    public void exchangeUV() {
        int temp = prevUV;
        prevUV = postUV;
        postUV = temp;
    }

    /**
     * GLES20 calls need a current GL context, so run this on the thread that owns it. The -1
     * checks make a second call delete nothing.
     */
    public void releaseGLRes() {
        valid = false;
        if (prevY != NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{prevY}, 0);
            prevY = NO_TEXTURE;
        }

        if (prevUV != NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{prevUV}, 0);
            prevUV = NO_TEXTURE;
        }

        if (postY != NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{postY}, 0);
            postY = NO_TEXTURE;
        }

        if (postUV != NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{postUV}, 0);
            postUV = NO_TEXTURE;
        }

        ofId = -1;
    }

}
