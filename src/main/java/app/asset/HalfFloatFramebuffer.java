/*
 * Same render-target lifecycle as Framebuffer, but the color texture is RGBA16F with half-float
 * storage, so it keeps finer precision and values outside 0..1. Those formats come from GLES30, so
 * an OpenGL ES 3.0 context is needed. Bind with ensureSize, draw, rebind the previous target with
 * restoreFramebuffer, and read the result through getTextureId.
 */
package app.asset;

import android.opengl.GLES20;
import android.opengl.GLES30;

public final class HalfFloatFramebuffer {
    /**
     * Slot 0 is the framebuffer, 1 the texture, 2 a renderbuffer freed only if positive, and 3 the
     * binding saved before this target was bound; null while unallocated.
     */
    public int[] ids;
    public int width = 0;
    public int height = 0;

    /**
     * Returns glGetError, which is 0 when binding and attachment succeeded. A new i by i2 size
     * releases and recreates both objects, while the same size only saves the current binding and
     * rebinds.
     */
    public final int ensureSize(int i, int i2) {
        int i3;
        if (this.width == i && this.height == i2) {
        }else{
        release();
        this.width = i;
        this.height = i2;
    }
       if (this.ids == null) {
        int[] iArr = new int[4];
        this.ids = iArr;
        GLES20.glGenFramebuffers(1, iArr, 0);
        GLES20.glGenTextures(1, this.ids, 1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.ids[1]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES30.GL_RGBA16F, i, i2, 0, GLES20.GL_RGBA, GLES30.GL_HALF_FLOAT, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, this.ids, 3);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.ids[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.ids[1], 0);
        i3 = GLES20.glGetError();
    }else{
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, ids, 3);
        if (this.ids == null) {
            i3 = -1;
        } else {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.ids[0]);
            i3 = GLES20.glGetError();
        }
    }
      return i3;
    }

    /**
     * Delete errors are swallowed and ids is nulled either way, so the next ensureSize allocates
     * afresh.
     */
    public final void release() {
        int[] iArr = this.ids;
        if (iArr != null) {
            try {
                GLES20.glDeleteFramebuffers(1, iArr, 0);
                GLES20.glDeleteTextures(1, this.ids, 1);
                int[] iArr2 = this.ids;
                if (iArr2[2] > 0) {
                    GLES20.glDeleteRenderbuffers(1, iArr2, 2);
                }
            } catch (Exception unused) {
            }
            this.ids = null;
        }
    }

    public final void restoreFramebuffer() {
        int[] iArr = this.ids;
        if (iArr != null) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, iArr[3]);
        }
    }

    public final int getTextureId() {
        return this.ids != null ? ids[1] : -1;
    }

}
