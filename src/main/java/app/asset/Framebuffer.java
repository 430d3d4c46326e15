/*
 * Owns an offscreen RGBA8 render target: a framebuffer object with one color texture sized by the
 * last ensureSize call. Callers bind it with ensureSize, draw, call restoreFramebuffer to rebind
 * whatever framebuffer was bound before, and read the result through getTextureId. release frees
 * the GL objects.
 */
package app.asset;

import android.opengl.GLES20;

public final class Framebuffer {
    /**
     * Slots hold 0 the framebuffer, 1 the color texture, 2 a renderbuffer deleted only when
     * positive, and 3 the binding saved by ensureSize; null means nothing is allocated.
     */
    public int[] ids;
    public int width = 0;
    public int height = 0;

    /**
     * Returns glGetError after binding, so 0 (GL_NO_ERROR) means success. A size change frees the
     * old objects first, so going from 1080x1920 to 720x1280 allocates a new 720x1280 texture. A
     * new texture is left bound to GL_TEXTURE_2D.
     */
    public final int ensureSize(int width,int height){
        int i;
        if(this.width==width&&this.height==height){
        }else{
            release();
            this.width=width;
            this.height=height;
        }
if(this.ids==null){
        this.ids=new int[4];
    GLES20.glGenFramebuffers(1,ids,0);
    GLES20.glGenTextures(1, ids, 1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.ids[1]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, this.ids, 3);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.ids[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.ids[1],0);
    i=GLES20.glGetError();
}else{
    GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING,ids,3);
    if(ids==null){
        i=-1;
    }else{
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,ids[0]);
        i=GLES20.glGetError();
    }

}
return i;
    }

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
