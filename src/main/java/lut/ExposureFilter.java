/*
 * Builds a GL filter that recolours an image through a 64-step colour lookup table and, for mode
 * 1, brightens or darkens the result. The constructor picks one of two fragment shaders from the
 * mode and hands both shader sources to GlFilter. The intensity uniform blends the original colour
 * with the looked-up one, and the output is clamped to 0..1 with the source alpha kept.
 */
package lut;

import gl.filter2.GlFilter;

/**
 * Maps inputImageTexture through a 512x512 lookup table (inputImageTexture2: 8x8 tiles of 64x64,
 * blue picking the tile) by intensity. Mode 1 then applies exposure, multiplying the colour by
 * 2^exposure; any other mode draws the lookup alone. Needs a current GL context.
 */
public final class ExposureFilter extends GlFilter {
    private static final String VERTEX = "precision highp float;\n"
            + "attribute vec4 position;\n"
            + "attribute vec2 aTextureCoord;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform mat4 vertexMatrix;\n"
            + "uniform mat4 textureMatrix;\n"
            + "void main() {\n"
            + "    gl_Position = vertexMatrix * position;\n"
            + "    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;\n"
            + "}\n";

    /**
     * Only mode 1 compiles the exposure step into the shader; every other value gets the
     * lookup-only shader.
     */
    public final int mode;

    public ExposureFilter(int mode) {
        super(VERTEX, fragment(mode == 1));
        this.mode = mode;
    }

    private static String fragment(boolean exposure) {
        // For blue 0.5: blue is 31.5, so quad1 is tile 31 (column 7, row 3) and quad2 is tile 32
        // (column 0, row 4), and the two are mixed half and half. The texel step shrinks rg by one
        // pixel and adds half a pixel, so each sample stays inside its 64x64 tile.
        return "precision highp float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform float intensity;\n"
                + "uniform float exposure;\n"
                + "void main() {\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    float blue = color.b * 63.0;\n"
                + "    vec2 quad1 = vec2(floor(blue) - floor(floor(blue) / 8.0) * 8.0, floor(floor(blue) / 8.0));\n"
                + "    vec2 quad2 = vec2(ceil(blue) - floor(ceil(blue) / 8.0) * 8.0, floor(ceil(blue) / 8.0));\n"
                + "    vec2 texel = (0.125 - 1.0 / 512.0) * color.rg + 0.5 / 512.0;\n"
                + "    vec4 lut1 = texture2D(inputImageTexture2, quad1 * 0.125 + texel);\n"
                + "    vec4 lut2 = texture2D(inputImageTexture2, quad2 * 0.125 + texel);\n"
                + "    vec3 rgb = mix(color.rgb, mix(lut1, lut2, fract(blue)).rgb, intensity);\n"
                + (exposure ? "    rgb = rgb * pow(2.0, exposure);\n" : "")
                + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
                + "}\n";
    }
}
