/*
 * Adds scale, translation and an optional rotation about a center to a GlFilter pass. onInit looks
 * up three locations while the parent constructor runs, and applyExtraUniforms uploads the values
 * on each draw.
 */
package app.gl2;

import android.opengl.GLES20;

public final class TransformFilter extends GlFilter {
    public float angle;
    public float translationX;
    public float translationY;
    public float centerX = 0.0f;
    public float centerY = 0.0f;
    public float scale = 2.0f;
    /**
     * These location fields must not get initializers: initializers would run after super(), and
     * super() has already called onInit to fill them.
     */
    public int scaleUniform;
    public int translationXUniform;
    public int translationYUniform;
    public boolean faceRotate = false;

    public TransformFilter(String fragmentShader, int i) {
        super(fragmentShader, i);
    }

    @Override
    public final void applyExtraUniforms() {
        int i = this.scaleUniform;
        if (i > -1) {
            GLES20.glUniform1f(i, this.scale);
        }
        int i2 = this.translationXUniform;
        if (i2 > -1) {
            GLES20.glUniform1f(i2, this.translationX);
        }
        int i3 = this.translationYUniform;
        if (i3 > -1) {
            GLES20.glUniform1f(i3, this.translationY);
        }
        // The rotation uniforms are looked up by name on each draw, and only when faceRotate is
        // set.
        if (this.faceRotate) {
            GLES20.glUniform1f(GLES20.glGetUniformLocation(this.program, "u_Angel"), this.angle);
            GLES20.glUniform2f(GLES20.glGetUniformLocation(this.program, "u_Center"), this.centerX, this.centerY);
        }
    }

    @Override
    public final void onInit() {
        this.scaleUniform = GLES20.glGetUniformLocation(this.program, "u_Scale");
        this.translationXUniform = GLES20.glGetUniformLocation(this.program, "u_TranslationX");
        this.translationYUniform = GLES20.glGetUniformLocation(this.program, "u_TranslationY");
    }
}
