package gl;

import android.opengl.GLES20;

/**
 * A frame the renderers draw into: an offscreen texture (GlTexture) or a window surface. bind
 * makes it the draw target with a viewport of its size; finish says the frame is complete.
 */
public abstract class VideoFrame {

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void bind();

    public abstract void unbind();

    public final int width() {
        return getWidth();
    }

    public final int height() {
        return getHeight();
    }

    /** Leaves the frame undrawn this time: it is cleared to transparent. */
    public void skip() {
        bind();
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        unbind();
    }

    /** The frame is complete: the GL commands drawing it are sent. */
    public void finish() {
        GLES20.glFlush();
    }
}
