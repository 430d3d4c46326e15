/*
 * Drives an ambiance fragment shader through one float uniform, with slider progress limited to
 * the -0.2 to 0.2 bounds. onInit looks up the uniform location after the base program exists.
 * onInitialized and every onDraw then push the cached field, so a value stored before GL setup
 * still reaches the shader.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import java.nio.FloatBuffer;

import app.util3.GlUtils;

public class GPUImageAmbianceFilter extends GPUImageFilter {

    private final float DEFAULT_VALUE = 0.0f;
    private final float MIN_VALUE = -0.2f;
    private final float MAX_VALUE = 0.2f;

    public static final String CONTRAST_FRAGMENT_SHADER = GlUtils.readRawResource(R.raw.filter_ambiance_fs);

    private int ambianceLocation;
    private final float defaultValue = 0.0f;
    private float ambiance = 0.0f;

    public GPUImageAmbianceFilter() {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "   textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", CONTRAST_FRAGMENT_SHADER);
    }

    /**
     * Keeps the value in the field and forwards it to the uniform through setFloat;
     * ambianceLocation only holds a real location after onInit has run.
     */
    private void setAmbiance(float ambiance) {
        this.ambiance = ambiance;
        setFloat(ambianceLocation, ambiance);
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Re-sending the cached value each frame keeps the uniform in step with the field right
        // before the base class draws.
        setAmbiance(ambiance);
        return super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onInit() {
        super.onInit();
        ambianceLocation = GLES20.glGetUniformLocation(getProgram(), "ambiance");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setAmbiance(ambiance);
    }

    @Override
    public void setProgress(int progress) {
        // Passes the raw progress with the -0.2 and 0.2 bounds to range and applies the result;
        // the base setProgress is not called here.
        setAmbiance(range(progress, MIN_VALUE, MAX_VALUE));
    }

    @Override
    public boolean isDefaultValue() {
        // A 0.0001 tolerance instead of == lets tiny float errors around the neutral 0 still count
        // as unchanged.
        return Math.abs(ambiance - defaultValue) <= 0.0001;
    }
}
