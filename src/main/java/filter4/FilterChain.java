/*
 * Compiles a vertex and a fragment shader, whose sources come from GlUtil.resolveKey for the given
 * paths, and links them into one GLES20 program whose handle subclasses use for drawing. release
 * deletes that program and sets the handle back to -1, so a second call does nothing. Every method
 * makes GL calls and needs a current GL context on the calling thread.
 */
package filter4;

import android.opengl.GLES20;

import app.asset.GlUtil;
import app.util.AppUtils;

public class FilterChain {
    public FilterChain(String vertexPath, String fragmentPath) {
        this(vertexPath, fragmentPath, "shader/");
    }

    /**
     * The folder is prepended to both file names. With the other constructor, "format_vs.glsl"
     * becomes "shader/format_vs.glsl".
     */
    public FilterChain(String vertexPath, String fragmentPath, String path) {
        final String resolvedVertexPath = AppUtils.concat(path, vertexPath);
        final String resolvedFragmentPath = AppUtils.concat(path, fragmentPath);
        final String vertexShader = GlUtil.resolveKey(resolvedVertexPath);
        final String fragmentShader = GlUtil.resolveKey(resolvedFragmentPath);
        final int program = GLES20.glCreateProgram();
        final int vertShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(vertShader, vertexShader);
        GLES20.glCompileShader(vertShader);
        final int fragShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(fragShader, fragmentShader);
        GLES20.glCompileShader(fragShader);
        GLES20.glAttachShader(program, vertShader);
        GLES20.glAttachShader(program, fragShader);
        GLES20.glLinkProgram(program);
        // Deleting the shaders right after linking only marks them for deletion. GL keeps attached
        // shaders alive until the program itself is deleted.
        GLES20.glDeleteShader(vertShader);
        GLES20.glDeleteShader(fragShader);
        this.programId = program;
    }

    public void release() {
        if (this.programId != -1) {
            GLES20.glDeleteProgram(this.programId);
            this.programId = -1;
        }
    }

    /**
     * The initializer runs before the constructor body, which then overwrites -1 with the linked
     * program handle.
     */
    public int programId = -1;
}
