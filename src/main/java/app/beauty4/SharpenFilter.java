/*
 * Sets up a sharpening GpuFilter whose two shader sources both come from
 * GpuFilter.loadTmpShaderSource. Once the program exists, it caches the uniform locations for
 * widthOffset, heightOffset, sharpen and blurAlpha.
 */
package app.beauty4;

import android.opengl.GLES20;

import app.filter3.GpuFilter;

public final class SharpenFilter extends GpuFilter {
    public float sharpenStrength = 0.2F;        // 锐化强度，默认0.2
    public float blurStrength = 0.6F;
    public int widthOffsetLocation;
    public int heightOffsetLocation;
    public int sharpenLocation;
    public int blurAlphaLocation;

    public SharpenFilter() {
        super(GpuFilter.loadTmpShaderSource("31dc0214c9022b51a074e5b1fe823bb2"), GpuFilter.loadTmpShaderSource("9ae2cbf2b00d4bf52c46a55a05f430da"), true);
        // Each location is -1 when the linked program has no active uniform of that name.
        this.widthOffsetLocation = GLES20.glGetUniformLocation(this.programId, "widthOffset");
        this.heightOffsetLocation = GLES20.glGetUniformLocation(this.programId, "heightOffset");
        this.sharpenLocation = GLES20.glGetUniformLocation(this.programId, "sharpen");
        this.blurAlphaLocation = GLES20.glGetUniformLocation(this.programId, "blurAlpha");
        GLES20.glGetUniformLocation(this.programId, "intensity");
    }
}
