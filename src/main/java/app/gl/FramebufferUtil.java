package app.gl;

import android.opengl.GLES20;

/** Framebuffer binding for the drawers; 0 is the window's own framebuffer. */
public final class FramebufferUtil {

    private FramebufferUtil() {
    }

    public static void bind(int framebufferId) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
    }
}
