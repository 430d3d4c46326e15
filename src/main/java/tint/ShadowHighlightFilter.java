/*
 * Luminance-weighted shadow and highlight tinting as an OpenGL ES fragment shader: the constructor
 * supplies the shader source, and prepare sets its uniforms before drawing. The colour arrays
 * start as zeros and prepare sets both intensities to 0, and with zero intensity each mix returns
 * the input pixel unchanged.
 */
package tint;

import android.opengl.GLES20;

import app.util.FloatArrayUtils;

import app.gpu.filter.AntiAliasedFilter;

public final class ShadowHighlightFilter extends AntiAliasedFilter {
    public final float[] shadowColorValues = new float[4];
    public final float[] highlightsColorValues = new float[4];

    public ShadowHighlightFilter() {
        // Shadow step: the tint colour is blended toward the pixel by luminance, and max lets it
        // only brighten, so dark pixels take most of the shadow colour. Highlight step: min lets
        // it only darken, and bright pixels take most of the highlight colour. The final colour
        // blends the two results by luminance and keeps the source alpha.
        super("precision lowp float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform lowp float shadowTintIntensity;\n" +
                "uniform lowp float highlightTintIntensity;\n" +
                "uniform highp vec4 shadowTintColor;\n" +
                "uniform highp vec4 highlightTintColor;\n" +
                "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "highp float luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
                "highp vec4 shadowResult = mix(textureColor, max(textureColor, vec4( mix(shadowTintColor.rgb, textureColor.rgb, luminance), textureColor.a)), shadowTintIntensity);\n" +
                "highp vec4 highlightResult = mix(textureColor, min(shadowResult, vec4( mix(shadowResult.rgb, highlightTintColor.rgb, luminance), textureColor.a)), highlightTintIntensity);\n" +
                "gl_FragColor = vec4( mix(shadowResult.rgb, highlightResult.rgb, luminance), textureColor.a);\n" +
                "}\n" +
                "");
    }

    public final boolean isActive() {
        return (!FloatArrayUtils.FloatCompare.isEqual(0, 0) ||
                !FloatArrayUtils.FloatCompare.isEqual(0, 0));
    }

    @Override
    public void prepare() {
        super.prepare();
        setFloat("shadowTintIntensity", 0f);
        setFloat("highlightTintIntensity", 0f);

        int shadowLocation = getUniformLocation("shadowTintColor");
        // A location of -1 means the linked program has no active uniform of that name, so the
        // upload is skipped; a count of 1 reads four floats from the array.
        if (shadowLocation != -1) {
            GLES20.glUniform4fv(shadowLocation, 1, shadowColorValues, 0);
        }
        int highlightLocation = getUniformLocation("highlightTintColor");
        if (highlightLocation != -1) {
            GLES20.glUniform4fv(highlightLocation, 1, highlightsColorValues, 0);
        }
    }

}
