package util;

import android.opengl.GLES20;

public final class GlUtil {

    public static int getMaxTextureSize(boolean onGlThread) {
        return gl.GlUtil.getMaxTextureSize(onGlThread);
    }

    /** Binds the framebuffer; 0 is the window surface. */
    public static void bindFramebuffer(int framebuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
    }
}
