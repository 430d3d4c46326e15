package gl;

import android.opengl.GLES20;

/**
 * An offscreen frame: a framebuffer with a GlTexture2 attached. bind draws into the texture until
 * unbind returns to the framebuffer bound before.
 */
public class GlTexture extends VideoFrame {
    public int framebufferId;
    public GlTexture2 texture;
    private final int[] previous = new int[1];

    /** Makes the framebuffer; false when GL fails. */
    public boolean init() {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        framebufferId = ids[0];
        return framebufferId != 0;
    }

    public void attach(GlTexture2 texture) {
        this.texture = texture;
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture.id, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
    }

    public boolean isValid() {
        return framebufferId != 0 && texture != null && texture.id != 0;
    }

    public boolean isInitialized() {
        return isValid();
    }

    /** The texture drawn into. */
    public GlTexture2 getTexture() {
        return texture;
    }

    public GlTexture2 getTexture2() {
        return texture;
    }

    public GlTexture2 getHandle() {
        return texture;
    }

    @Override
    public int getWidth() {
        return texture == null ? 0 : texture.size.width;
    }

    @Override
    public int getHeight() {
        return texture == null ? 0 : texture.size.height;
    }

    /** Width over height. */
    public float getAspect() {
        return getWidth() / (float) getHeight();
    }

    @Override
    public void bind() {
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glViewport(0, 0, getWidth(), getHeight());
    }

    @Override
    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
    }

    /** Deletes the framebuffer and its texture. */
    public void release() {
        if (framebufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            framebufferId = 0;
        }
        if (texture != null) {
            texture.release();
            texture = null;
        }
    }

    public static void destroy(GlTexture frame) {
        frame.release();
    }

    /** A new framebuffer with a new width x height texture attached, or null when GL fails. */
    public static GlTexture create(int width, int height) {
        GlTexture2 texture = new GlTexture2();
        if (!texture.init(width, height)) {
            texture.release();
            return null;
        }
        GlTexture frame = new GlTexture();
        if (!frame.init()) {
            texture.release();
            return null;
        }
        frame.attach(texture);
        return frame;
    }
}
