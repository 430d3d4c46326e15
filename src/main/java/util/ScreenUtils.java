/*
 * Screen, touch and OpenGL ES 2.0 helpers. Dp conversion, screen width, click checks and the
 * attribute array come from screen.ScreenUtils; distance, path, GL error, shader and texture code
 * runs here. The GL methods call GLES20 directly, so they need a current GL context on the calling
 * thread.
 */
package util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.File;

public final class ScreenUtils {
    public static final int[] CONTRAST_VIEW_ATTRS = screen.ScreenUtils.CONTRAST_VIEW_ATTRS;
    /**
     * Holds the same array object as CONTRAST_VIEW_ATTRS, not a copy.
     */
    public static final int[] contrastViewAttrs = CONTRAST_VIEW_ATTRS;

    public static int dp2px(float dp) {
        return screen.ScreenUtils.dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return screen.ScreenUtils.dp2px(dp);
    }

    public static int getScreenWidth() {
        return screen.ScreenUtils.getScreenWidth();
    }

    public static boolean isFastClick() {
        return screen.ScreenUtils.isFastClick();
    }

    public static boolean isClick(float downX, float downY, float upX, float upY, long downTime) {
        return screen.ScreenUtils.isClick(downX, downY, upX, upY, downTime);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        // Euclidean distance. For example, (0,0) to (3,4) gives dx 3 and dy 4, so the result is
        // sqrt(25) = 5.
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** The absolute form of a path, as stored in a task's label. */
    public static String convertPath(String path) {
        return new File(path).getAbsolutePath();
    }

    public static void checkGlError(String op) {
        int error;
        // Each glGetError call returns one pending error, so the loop logs every error until
        // GL_NO_ERROR.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("ShaderUtils", op + ": glError " + error);
        }
    }

    /** Returns the shader id, or 0 when it fails to compile (the log says why). */
    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        // glCreateShader returns 0 on failure, and this method passes that 0 on.
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e("ShaderUtils", "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
            // Deleting the shader keeps a failed compile from leaving a shader object behind.
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Uploads the bitmap to a new linear, edge-clamped 2D texture and returns its id. */
    public static int createTexture(Bitmap bitmap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // No mipmap filter and edge clamping keep the texture complete from level 0 alone,
        // including non-power-of-two sizes in ES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Uploads level 0 in the bitmap's own format and type. The texture is still bound to
        // GL_TEXTURE_2D when this method returns.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return ids[0];
    }
}
