/*
 * Wraps one blend fragment shader over the default vertex shader and caches the location of its
 * intensity uniform when the program is built. The intensity field starts at 1.
 */
package app.filter3;

import android.opengl.GLES20;

public final class SkinBlendFilter extends GpuFilter {

    public float intensity = 1f;
    public int intensityLocation;

    public SkinBlendFilter() {
        super(VERTEX,  GpuFilter.loadBeautyShaderSource("skin_texture_blend_fs.glsl"), true);
    }

    @Override
    public final void initProgram(String vsh, String fsh) {
        super.initProgram(vsh, fsh);
        intensityLocation= GLES20.glGetUniformLocation(programId,"intensity");
    }

}
