/*
 * Sharpen GPU filter built from the even_sharp vertex and fragment shaders. It carries center and
 * scale arrays that default to 0.5 and 1 on both axes.
 */
package app.gl.filter;

import app.filter3.GpuFilter;

public final class EvenSharpenFilter extends GpuFilter {

    public EvenSharpenFilter() {
        super(
                loadBeautyShaderSource("even_sharp_vsh.glsl"),
                loadBeautyShaderSource("even_sharp_fsh.glsl"),
                true);
    }

    public float[] center = new float[]{0.5f, 0.5f};
    public float[] scale = new float[]{1.f, 1.f};
}
