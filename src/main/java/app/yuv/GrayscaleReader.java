package app.yuv;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a texture back from the GPU as a grayscale (Y) plane of width x height bytes, the luma
 * of BT.601 (Y = 0.299 R + 0.587 G + 0.114 B), rows in GL order. Runs on the GL thread; the
 * buffers are kept and reused while the size stays the same.
 */
public final class GrayscaleReader {
    public int width;
    public int height;
    public int framebufferId;
    public ByteBuffer rgba;
    public byte[] luma;

    public void setSize(int width, int height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            rgba = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            luma = new byte[width * height];
        }
    }

    public byte[] read(int textureId) {
        if (framebufferId == 0) {
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            framebufferId = ids[0];
        }
        int[] previous = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        rgba.rewind();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
        for (int i = 0, n = width * height; i < n; i++) {
            int r = rgba.get(i * 4) & 0xff;
            int g = rgba.get(i * 4 + 1) & 0xff;
            int b = rgba.get(i * 4 + 2) & 0xff;
            luma[i] = (byte) ((299 * r + 587 * g + 114 * b) / 1000);
        }
        return luma;
    }
}
