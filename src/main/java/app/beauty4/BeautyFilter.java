package app.beauty4;

import app.filter3.GpuFilter;

/**
 * Acne pass: each pixel is compared with the mean of a ring of 12 samples six texels away, and a
 * spot darker or redder than the skin around it takes that mean, weighted by intensity. Uniforms:
 * texelSize (1 / width, 1 / height) and intensity (0..1); both start at 0, which leaves the frame
 * unchanged.
 */
public final class BeautyFilter extends GpuFilter {
    private static final String VERTEX_SHADER = "precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}";
    private static final String ACNE_SHADER = "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 texelSize;\n"
            + "uniform float intensity;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 mean = vec3(0.0);\n"
            + "    for (int i = 0; i < 12; i++) {\n"
            + "        float a = 6.2831853 * float(i) / 12.0;\n"
            + "        mean += texture2D(inputImageTexture, textureCoordinate + vec2(cos(a), sin(a)) * texelSize * 6.0).rgb;\n"
            + "    }\n"
            + "    mean /= 12.0;\n"
            + "    vec3 luma = vec3(0.299, 0.587, 0.114);\n"
            + "    float darker = clamp((dot(mean, luma) - dot(color.rgb, luma)) * 8.0, 0.0, 1.0);\n"
            + "    float redder = clamp(((color.r - color.g) - (mean.r - mean.g)) * 6.0, 0.0, 1.0);\n"
            + "    float spot = clamp(max(darker, redder) * intensity, 0.0, 1.0);\n"
            + "    gl_FragColor = vec4(mix(color.rgb, mean, spot), color.a);\n"
            + "}";

    public BeautyFilter() {
        super(VERTEX_SHADER, ACNE_SHADER, true);
    }
}
