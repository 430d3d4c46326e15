/*
 * Drives a white-balance shader with two uniforms, tint and temperature, from one shared progress
 * control. whiteBalanceIdx selects which of the two a setProgress call edits and which stored
 * progress getProgress reports. The values are kept in fields so that onInitialized can push them
 * once onInit has looked up the uniform locations.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import app.util3.GlUtils;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private final float DEFAULT_TINT_VALUE = 0.0f;
    private final float MIN_TINT_VALUE = -0.3f;
    private final float MAX_TINT_VALUE = 0.3f;

    private final float DEFAULT_TEMP_VALUE = 0.0f;
    private final float MIN_TEMP_VALUE = -0.3f;
    private final float MAX_TEMP_VALUE = 0.3f;

    /**
     * 0 selects tint and 1 selects temperature. getProgress treats any non-zero value as
     * temperature, while setProgress ignores any value other than 0 and 1.
     */
    private int whiteBalanceIdx = 0;

    //temperature 取值范围：-0.3f 至 0.3f
    private int temperatureLocation;
    //tint 取值范围：-0.3f 至 0.3f
    private int tintLocation;

    public float temperature = DEFAULT_TEMP_VALUE;
    public float tint = DEFAULT_TINT_VALUE;

    public static final String FRAGMENT = GlUtils.readRawResource(R.raw.filter_white_balance_fs);


    public GPUImageWhiteBalanceFilter(){
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                FRAGMENT);
    }

    private void setTemperature(float temperature) {
        this.temperature = temperature;
        setFloat(temperatureLocation, this.temperature);
    }

    private void setTint(float value) {
        this.tint = value;
        setFloat(tintLocation, this.tint);
    }


    public void setWhiteBalanceIdx(int idx) {
        whiteBalanceIdx = idx;
    }

    /**
     * Keeps a separate slider position for each parameter, so switching whiteBalanceIdx shows that
     * parameter's own position.
     */
    private int tintProgress;
    private int tempProgress;

    @Override
    public int getProgress() {
        return whiteBalanceIdx == 0 ? tintProgress : tempProgress;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        if (whiteBalanceIdx == 0) {
            tintProgress = progress;
            setTint(range(progress, MIN_TINT_VALUE, MAX_TINT_VALUE));
        } else if (whiteBalanceIdx == 1) {
            tempProgress = progress;
            setTemperature(range(progress, MIN_TEMP_VALUE, MAX_TEMP_VALUE));
        }
    }

    @Override
    public boolean isDefaultValue() {
        // Both values must be within 0.0001 of zero, so a slider that is moved and then returned
        // to its default still counts as default.
        return Math.abs(tint - DEFAULT_TINT_VALUE) <= 0.0001 && Math.abs(temperature - DEFAULT_TEMP_VALUE) <= 0.0001;
    }

    @Override
    public void onInit() {
        super.onInit();
        temperatureLocation = GLES20.glGetUniformLocation(getProgram(), "temperature");
        tintLocation = GLES20.glGetUniformLocation(getProgram(), "tint");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Re-sends the stored values, because set calls made before onInit ran had no looked-up
        // uniform locations.
        setTemperature(temperature);
        setTint(tint);
    }
}
