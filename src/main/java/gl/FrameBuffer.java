package gl;

import android.opengl.GLES20;

/**
 * An offscreen framebuffer drawing into its own RGBA texture. bind (or begin, setSize,
 * bindFrameBuffer) makes the texture the given size, binds the framebuffer and sets the viewport;
 * unbind (or end, unbindFrameBuffer) goes back to the framebuffer bound before. Made and used on
 * the GL thread.
 */
public class FrameBuffer {
    public final int framebufferId;
    /** The framebuffer bound before the last bind; unbind returns to it. */
    public final int[] savedBinding = new int[1];
    public int textureId = -1;
    public int width;
    public int height;

    public FrameBuffer() {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        this.framebufferId = ids[0];
    }

    public void bind(int width, int height) {
        if (textureId == -1 || this.width != width || this.height != height) {
            deleteTexture();
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            textureId = ids[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            this.width = width;
            this.height = height;
        }
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, savedBinding, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glViewport(0, 0, width, height);
    }

    public void begin(int width, int height) {
        bind(width, height);
    }

    public void setSize(int width, int height) {
        bind(width, height);
    }

    public void bindFrameBuffer(int width, int height) {
        bind(width, height);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, savedBinding[0]);
    }

    public void end() {
        unbind();
    }

    public void unbindFrameBuffer() {
        unbind();
    }

    /** The texture drawn into; -1 before the first bind or after release. */
    public int getTexture() {
        return textureId;
    }

    public int getTextureId() {
        return textureId;
    }

    public void release() {
        deleteTexture();
        GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
    }

    private void deleteTexture() {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }
}
