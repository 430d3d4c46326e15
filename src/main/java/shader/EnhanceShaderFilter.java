package shader;

import android.opengl.GLES20;

import app.gl2.GlFilter;

/**
 * A template shader that moves the face of the source photo onto the face position of the
 * template: origin* is where the face is in the photo, target* where the template wants it
 * (positions and sizes as ratios of the frame). Each value goes to the uniform of the same name;
 * uniforms the shader lacks are skipped.
 */
public final class EnhanceShaderFilter extends GlFilter {
    public boolean faceRotate;
    public float targetFaceX, targetFaceY, targetFaceSize;
    public float originFaceX, originFaceY, originFaceSize;

    public EnhanceShaderFilter(String fragmentShader, int mode) {
        super(fragmentShader, mode);
    }

    @Override
    public final void applyExtraUniforms() {
        set("faceRotate", faceRotate ? 1F : 0F);
        set("targetFaceX", targetFaceX);
        set("targetFaceY", targetFaceY);
        set("targetFaceSize", targetFaceSize);
        set("originFaceX", originFaceX);
        set("originFaceY", originFaceY);
        set("originFaceSize", originFaceSize);
    }

    private void set(String name, float value) {
        int location = GLES20.glGetUniformLocation(program, name);
        if (location > -1) {
            GLES20.glUniform1f(location, value);
        }
    }
}
