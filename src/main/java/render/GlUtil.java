package render;

import android.graphics.Color;
import android.opengl.GLES20;

public final class GlUtil {
    private GlUtil() {
    }

    /** Fills the current framebuffer with one ARGB colour (alpha in the top byte). */
    public static void clearColor(int argb) {
        GLES20.glClearColor(Color.red(argb) / 255f, Color.green(argb) / 255f, Color.blue(argb) / 255f,
                Color.alpha(argb) / 255f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
