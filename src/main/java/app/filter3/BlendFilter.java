/*
 * Chooses a two-texture shader pair by mode at construction and draws it over the full-screen quad
 * from the base class. The static selectors run before the superclass constructor compiles the
 * program, so mode is stored only afterward. renderBlend then binds both textures and sets one
 * pair of float uniforms, whose names depend on whether mode is 0.
 */
package app.filter3;

import android.opengl.GLES20;

public final class BlendFilter extends GpuFilter {

    public final int mode;

    public BlendFilter(int mode) {
        super(vertexShader(mode), fragmentShader(mode), true);
        this.mode = mode;
    }

    // 按模式选择顶点 shader 源码
    private static String vertexShader(int mode) {
        switch (mode) {
            case 2:
                return GpuFilter.loadTmpShaderSource("60e599a7fe6fca8c4d6d784d8dc9312e");
            default:
                return VERTEX;
        }
    }

    // 按模式选择片元 shader 源码
    private static String fragmentShader(int mode) {
        switch (mode) {
            case 1:
                return GpuFilter.loadBeautyShaderSource("test_even_234.glsl");
            case 2:
                return GpuFilter.loadTmpShaderSource("1b0eae4016ea51f3a39e4d15321d2b14");
            case 3:
                return GpuFilter.loadShaderSource("shader/skin/", "skin_lut_fs.glsl");
            default:
                return GpuFilter.loadBeautyShaderSource("filter_lookup_fs.glsl");
        }
    }

    /**
     * Binds bt1 to unit 0 and bt2 to unit 1, then writes s as intensity for mode 0 or as
     * texBlurWidthOffset for any other mode. Uniforms and texture bindings set here stay on the
     * program when draw() selects it again.
     */
    public final void renderBlend(int bt1, int bt2, float s, float s1) {
        switch (mode) {
            case 0:
                GLES20.glUseProgram(programId);
                bindTexture("inputImageTexture", bt1, 0);
                bindTexture("inputImageTexture2", bt2, 1);
                setUniform("intensity", "1f", s);
                setUniform("exposure", "1f", 0.0f);
                draw();
                break;
            default:
                GLES20.glUseProgram(programId);
                bindTexture("inputImageTexture", bt1, 0);
                bindTexture("inputImageTexture2", bt2, 1);
                setUniform("texBlurWidthOffset", "1f", s);
                setUniform("texBlurHeightOffset", "1f", 0.0f);
                draw();
                break;
        }
    }
}
