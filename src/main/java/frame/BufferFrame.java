package frame;

import android.opengl.EGLSurface;
import android.opengl.GLES20;

import egl.EglCore;

/**
 * A window surface as a frame: bind makes it current and draws to its default framebuffer;
 * finish shows what was drawn. width and height follow the surface.
 */
public class BufferFrame extends gl.VideoFrame implements VideoFrame {
    public final EglCore eglCore;
    public final EGLSurface eglSurface;
    public int width;
    public int height;

    public BufferFrame(EglCore eglCore, EGLSurface eglSurface, int width, int height) {
        this.eglCore = eglCore;
        this.eglSurface = eglSurface;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void bind() {
        eglCore.makeCurrent(eglSurface);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void unbind() {
    }

    @Override
    public void finish() {
        eglCore.swapBuffers(eglSurface);
    }
}
