/*
 * Picks one of several vertex/fragment shader pairs by mode and offers render methods that differ
 * only in the textures and float uniforms they set before the shared full-screen draw. Modes 2 and
 * 3 also replace the default vertex shader. Callers must use the render method that matches the
 * uniforms the chosen shader declares. A uniform name the program lacks resolves to location -1,
 * which GL ignores.
 */
package app.filter3;

import android.opengl.GLES20;

public final class EffectFilter extends GpuFilter {

    public final int mode;

    public EffectFilter(int mode) {
        super(vertexShader(mode), fragmentShader(mode), true);
        this.mode = mode;
    }

    // 按模式选择顶点 shader 源码
    private static String vertexShader(int mode) {
        switch (mode) {
            case 2:
                return GpuFilter.loadBeautyShaderSource("surface_blur_vsh.glsl");
            case 3:
                return GpuFilter.loadTmpShaderSource("abe1a9c56c7ae8e630b53582edbbfc6d");
            default:
                return VERTEX;
        }
    }

    // 按模式选择片元 shader 源码
    private static String fragmentShader(int mode) {
        switch (mode) {
            case 1:
                return GpuFilter.loadBeautyShaderSource("test_even_blend.glsl");
            case 2:
                return GpuFilter.loadBeautyShaderSource("surface_blur_fsh.glsl");
            case 3:
                return GpuFilter.loadTmpShaderSource("4c9fec3d75325209fb5fccfd2ca39573");
            case 4:
                return GpuFilter.loadTmpShaderSource("4d2b3f3caa910f4e48c885cb3f25e7ea");
            case 5:
                return GpuFilter.loadTmpShaderSource("fa3e7eb43bb9fd413529abb935e94731");
            case 6:
                return GpuFilter.loadTmpShaderSource("a7e4b1dea2955db4552e65166656d043");
            case 7:
                return GpuFilter.loadShaderSource("shader/skin/", "skin_golden_black_diff_fs.glsl");
            default:
                return GpuFilter.loadBeautyShaderSource("format_fs_mask_merge.glsl");
        }
    }



    /**
     * Binds one texture to unit 0 and draws without setting any float uniforms.
     */
    public final void renderBasic(int id) {
        switch (mode) {
            case 6:
                GLES20.glUseProgram(programId);
                bindTexture("inputImageTexture", id, 0);
                draw();
                break;
            default:
                GLES20.glUseProgram(programId);
                bindTexture("inputImageTexture", id, 0);
                draw();
                break;
        }
    }

    /**
     * Binds the same single texture as renderOffset, but with fixed texel offsets, so only
     * intensity comes from the caller.
     */
    public final void renderIntensity(int id, float intensity) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", id, 0);
        setUniform("texelWidthOffset", "1f", 0.00138888891f);
        setUniform("texelHeightOffset", "1f", 0.00078125f);
        setUniform("intensity", "1f", intensity);
        draw();
    }

    /**
     * Both offsets are written on every call, so a value from an earlier call never carries over.
     */
    public final void renderOffset(int id,float offsetX,float offsetY) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", id, 0);
        setUniform("texelWidthOffset", "1f", offsetX);
        setUniform("texelHeightOffset", "1f", offsetY);
        draw();
    }

    /**
     * Binds three textures to units 0 to 2 and sets strength from the caller, while color is
     * always written as 0.
     */
    public final void renderMerge(int tid1, int tid2, int tid3, float strength) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", tid1, 0);
        bindTexture("inputImageTexture2", tid2, 1);
        bindTexture("inputImageTexture3", tid3, 2);
        setUniform("strength", "1f", strength);
        setUniform("color", "1f", 0.0f);
        draw();
    }

}
