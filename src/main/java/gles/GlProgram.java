package gles;

import android.opengl.GLES20;

import gl.GlHelper;

import com.prilaren.utils.EncryptShaderUtil;

/** A GL program linked from a vertex and a fragment shader in the app's assets. */
public class GlProgram {
    public int program;

    public GlProgram(String vertexAsset, String fragmentAsset) {
        program = gl.GlHelper.createProgram(EncryptShaderUtil.instance.getShaderStringFromAsset(vertexAsset),
                EncryptShaderUtil.instance.getShaderStringFromAsset(fragmentAsset));
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
