package app.asset;

import android.opengl.GLES20;

/**
 * Offscreen framebuffer with one 8-bit RGBA texture. The ids slots are framebuffer, texture,
 * optional renderbuffer (deleted only when positive) and the previously bound framebuffer.
 */
public final class Framebuffer {
    public int[] ids;
    public int width = 0;
    public int height = 0;

    /**
     * A new size tears down and recreates the objects. Returns glGetError after binding, with 0
     * meaning success. This framebuffer remains bound afterwards.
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
        GLES20.glBindTexture(3553, this.ids[1]);
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
        GLES20.glTexParameteri(3553, 10241, 9729);
        GLES20.glTexParameteri(3553, 10240, 9729);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        // ids[3] captures the framebuffer bound before this one, which is what restoreFramebuffer
        // rebinds.
        GLES20.glGetIntegerv(36006, this.ids, 3);
        GLES20.glBindFramebuffer(36160, this.ids[0]);
        GLES20.glFramebufferTexture2D(36160,36064, 3553, this.ids[1],0);
    i=GLES20.glGetError();
}else{
    // Re-reads the current binding on each call, so the restore target is whatever was bound just
    // before this call.
    GLES20.glGetIntegerv(36006,ids,3);
    if(ids==null){
        i=-1;
    }else{
        GLES20.glBindFramebuffer(36160,ids[0]);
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
            GLES20.glBindFramebuffer(36160, iArr[3]);
        }
    }

    public final int getTextureId() {
        // Returns -1 before the first ensureSize or after release.
        return this.ids != null ? ids[1] : -1;
    }
}
