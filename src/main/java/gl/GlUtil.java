package gl;

import android.graphics.Bitmap;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import egl.EglCore;

/** GL queries and texture upload, on top of the GlHelper helpers. */
public class GlUtil extends GlHelper {
    private static final String TAG = "GlUtil";
    private static int maxTextureSize;

    /**
     * The largest texture side the GPU takes. onGlThread says a GL context is current; otherwise
     * a short-lived offscreen context is made to ask. The answer is kept after the first time.
     */
    public static synchronized int getMaxTextureSize(boolean onGlThread) {
        if (maxTextureSize > 0) {
            return maxTextureSize;
        }
        int[] size = new int[1];
        if (onGlThread) {
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
        } else {
            EglCore core = new EglCore(null, 0);
            EGLSurface surface = core.createSurface();
            core.makeCurrent(surface);
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
            core.releaseSurface(surface);
            core.release();
        }
        maxTextureSize = size[0];
        return size[0];
    }

    public static int getMaxSize(boolean onGlThread) {
        return getMaxTextureSize(onGlThread);
    }

    /**
     * Uploads bitmap into texture textureId, or into a new texture when textureId is -1; returns
     * the texture. recycle frees the bitmap afterwards.
     */
    public static int loadTexture(Bitmap bitmap, int textureId, boolean recycle) {
        if (textureId == -1) {
            textureId = loadTexture(bitmap);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        if (recycle) {
            bitmap.recycle();
        }
        return textureId;
    }

    /** Logs every pending GL error with the caller's tag; returns the last one, or 0. */
    public static int checkGlError(int tag) {
        int last = GLES20.GL_NO_ERROR;
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, "checkGlError " + tag + ": glError 0x" + Integer.toHexString(error));
            last = error;
        }
        return last;
    }

    /** Binds the framebuffer; 0 is the window surface. */
    public static void bindFramebuffer(int framebuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
    }
}
