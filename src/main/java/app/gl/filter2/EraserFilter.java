/*
 * Compiles an eraser program from the two-input vertex shader and an eraser fragment shader, and
 * keeps its attribute and uniform locations. Each setter switches to the program and uploads its
 * uniform at once, so a GL context must be current whenever one is called. The uploaded radius is
 * always the stored radius divided by scale, and setting either value recomputes it from both.
 */
package app.gl.filter2;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import com.velnoza.enhancefox.R;

import app.util3.GlUtils;

public final class EraserFilter {
    /**
     * Incremented once each time an instance is constructed.
     */
    public static int instanceCount;
    public int positionAttr;
    public int program;
    public int texCoordAttr;
    public int texCoord2Attr;
    public int inputImageTextureUniform;
    public int inputImageTexture2Uniform;
    public int texMatrixUniform;
    public int vertexMatrixUniform;
    public int currPointUniform;
    public int radiusUniform;
    public int ratioUniform;
    public int modeUniform;
    public int smartUniform;
    public int hardnessUniform;
    public int alphaUniform;
    /**
     * The last point sent, kept for logging; each call replaces it with a new array.
     */
    public float[] currPointValues;
    public float radiusValue;
    /**
     * The stored radius is divided by this before upload. It starts at 1, so the radius passes
     * through unchanged until setScale is called. A scale of 0 makes the uploaded radius infinite,
     * or NaN when the radius is also 0.
     */
    public float scale = 1.0f;

    public EraserFilter() {
        this.program = -1;
        this.program = GlUtils.createProgram(GlUtils.readRawResource(R.raw.two_input_vs), GlUtils.readRawResource(R.raw.eraser_fs));
        this.positionAttr = GLES20.glGetAttribLocation(this.program, "position");
        this.texCoordAttr = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        this.texCoord2Attr = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate2");
        this.inputImageTextureUniform = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.inputImageTexture2Uniform = GLES20.glGetUniformLocation(this.program, "inputImageTexture2");
        this.texMatrixUniform = GLES20.glGetUniformLocation(this.program, "texMatrix");
        this.vertexMatrixUniform = GLES20.glGetUniformLocation(this.program, "vertexMatrix");
        this.currPointUniform = GLES20.glGetUniformLocation(this.program, "currPoint");
        this.radiusUniform = GLES20.glGetUniformLocation(this.program, "radius");
        this.ratioUniform = GLES20.glGetUniformLocation(this.program, "ratio");
        this.modeUniform = GLES20.glGetUniformLocation(this.program, "mode");
        this.smartUniform = GLES20.glGetUniformLocation(this.program, "smart");
        this.hardnessUniform = GLES20.glGetUniformLocation(this.program, "hardness");
        this.alphaUniform = GLES20.glGetUniformLocation(this.program, "alpha");
        instanceCount++;
        // Logs the program id and three locations; a -1 marks a failed lookup.
        Log.e("JYIEraserFilter", android.support.v4.media.TextHelpers.startBuilder("JYIEraserFilter: ").append(this.program).append("/").append(this.texCoordAttr).append("/").append(this.inputImageTextureUniform).append("/").append(this.inputImageTexture2Uniform).append("/").toString());
    }

    public final void setCurrPoint(PointF point) {
        this.currPointValues = new float[]{point.x, point.y};
        Log.i("JYIEraserFilter", android.support.v4.media.TextHelpers.startBuilder("setCurrPoint: ").append(this.currPointValues[0]).append(", ").append(this.currPointValues[1]).toString());
        // glUniform calls apply to the program in use, so glUseProgram must come first. The
        // program stays in use afterwards.
        GLES20.glUseProgram(this.program);
        GLES20.glUniform2fv(this.currPointUniform, 1, this.currPointValues, 0);
    }

    public final void setRadius(float f) {
        this.radiusValue = f;
        // For example, a radius of 30 at scale 2 uploads 15.
        float f2 = this.radiusValue / this.scale;
        GLES20.glUseProgram(this.program);
        GLES20.glUniform1f(this.radiusUniform, f2);
        Log.e("JYIEraserFilter", "setRadius: radius=" + this.radiusValue + " / scale=" + this.scale + " / r=" + f2);
    }

    public final void setScale(float f) {
        this.scale = f;
        // Changing the scale re-uploads the radius so the uniform follows the new divisor.
        float f2 = this.radiusValue / this.scale;
        GLES20.glUseProgram(this.program);
        GLES20.glUniform1f(this.radiusUniform, f2);
    }

    /** Uploads the image's width over height, which the brush uses to stay round. */
    public final void setRatio(float f) {
        GLES20.glUseProgram(this.program);
        GLES20.glUniform1f(this.ratioUniform, f);
    }

    public final void resetCurrPoint() {
        // Replaces the point with the fixed value (-100, -100) through setCurrPoint, which also
        // logs it and uploads it.
        setCurrPoint(new PointF(-100.0f, -100.0f));
    }
}
