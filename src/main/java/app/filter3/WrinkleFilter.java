/*
 * Picks a shader pair by mode, with only mode 1 replacing the default vertex shader. renderBlur
 * binds one texture and sets width and height blur offsets before the shared draw.
 */
package app.filter3;

import android.opengl.GLES20;

public final class WrinkleFilter extends GpuFilter  {


    public final int mode;

    public WrinkleFilter(int mode) {
        super(vertexShader(mode), fragmentShader(mode), true);
        this.mode = mode;
    }

    // 按模式选择顶点 shader 源码
    private static String vertexShader(int mode) {
        switch (mode) {
            case 1:
                return loadTmpShaderSource("60e599a7fe6fca8c4d6d784d8dc9312e");
            default:
                return VERTEX;
        }
    }

    // 按模式选择片元 shader 源码
    private static String fragmentShader(int mode) {
        switch (mode) {
            case 1:
                return loadTmpShaderSource("3988898fd6e1539a33ac86da2127e42e");
            case 2:
                return loadTmpShaderSource("1c3d6f6ff581d6bdead6d49c8fbf3d9b");
            case 3:
                return GpuFilter.loadShaderSource("shader/skin/", "skin_cold_white_diff_fs.glsl");
            default:
                return GpuFilter.loadBeautyShaderSource("wrinkle_fs.glsl");
        }
    }


    /**
     * Offsets are uploaded while the program is current, and draw() then selects the same program
     * again, so they stay in effect.
     */
    public final void renderBlur(int textureId, float offsetx, float offsety) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        setUniform("texBlurWidthOffset", "1f", offsetx);
        setUniform("texBlurHeightOffset", "1f", offsety);
        draw();
    }

    /**
     * Runs inside the superclass constructor, before mode is assigned, so mode reads 0 here
     * whatever value was passed. Both branches make the same base call.
     */
    @Override
    public final void initProgram(String vsh, String fsh) {
        switch (mode){
            case 0:
                super.initProgram(vsh, fsh);
                break;
            default:
                super.initProgram(vsh, fsh);
                break;
        }
    }
}
