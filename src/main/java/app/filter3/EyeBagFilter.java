/*
 * Draws one of two fragment shaders chosen by mode, with prepareDraw uploading what that shader
 * needs. Mode 1 gets a texel size and two textures; any other mode gets the image size, the
 * leftEye/rightEye points, two radii and one texture. Callers must fill the public fields before
 * draw(), which calls prepareDraw after selecting the program.
 */
package app.filter3;

public final class EyeBagFilter extends GpuFilter {

    public int mode;

    public int textureId1;

    public int textureId2;

    public float[] imageSize = new float[2];

    public float[] texelSize = new float[2];

    public float[] radii = new float[2];

    public float[] leftEye = new float[2];

    public float[] rightEye = new float[2];

    public EyeBagFilter(int mode) {
        super(VERTEX, GpuFilter.loadBeautyShaderSource(mode == 1 ? "eyesbag_fs.glsl" : "eyesbag2_fs.glsl"), true);
        this.mode = mode;
    }

    @Override
    public final void prepareDraw() {
        if (mode == 1) {
            setUniform("texelSize", "2f", texelSize);
            bindTexture("inputImageTexture", this.textureId1, 0);
            bindTexture("inputImageTexture2", this.textureId2, 1);
        } else {
            setUniform("uImageSize", "2f", imageSize);
            setUniform("lefteye", "2f", leftEye);
            setUniform("righteye", "2f", rightEye);
            setUniform("leftradius", "1f", radii[0]);
            setUniform("rightradius", "1f", radii[1]);
            bindTexture("inputImageTexture", this.textureId1, 0);
        }
    }
}
