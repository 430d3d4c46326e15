package app.glfilter;

import android.opengl.GLES20;

import app.util3.GlUtils;

/**
 * A one-pass filter whose fragment shader is a res/raw resource, drawn over the shared
 * full-screen quad. init() builds the program on the calling GL thread; release() frees it.
 */
public class GlFilter {
    public static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate;\n"
            + "}\n";

    public final int fragmentResId;
    public int program;

    public GlFilter(int fragmentResId) {
        this.fragmentResId = fragmentResId;
    }

    public void init() {
        if (program == 0) {
            program = GlUtils.createProgram(VERTEX_SHADER, GlUtils.readRawResource(fragmentResId));
        }
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    public void destroy() {
        release();
    }
}
