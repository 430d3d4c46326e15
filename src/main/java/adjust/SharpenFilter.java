/*
 * Sharpens a picture on the GL thread. Each pixel gains the difference from the mean of its four
 * neighbours, times twice the strength, clamped to 0..1.
 */
package adjust;

import android.opengl.GLES20;

/** Unsharp mask over the four neighbours of each pixel; strength 0..1 scales the added detail (0 leaves it). */
public final class SharpenFilter extends QuadFilter {
    public SharpenFilter() {
        super("precision mediump float;\nvarying vec2 uv;\nuniform sampler2D tex;\nuniform vec2 texel;\n"
                + "uniform float sharpness;\nvoid main() {\n  vec4 c = texture2D(tex, uv);\n"
                + "  vec3 blur = (texture2D(tex, uv + vec2(texel.x, 0.0)).rgb + texture2D(tex, uv - vec2(texel.x, 0.0)).rgb\n"
                + "    + texture2D(tex, uv + vec2(0.0, texel.y)).rgb + texture2D(tex, uv - vec2(0.0, texel.y)).rgb) * 0.25;\n"
                + "  gl_FragColor = vec4(clamp(c.rgb + (c.rgb - blur) * sharpness * 2.0, 0.0, 1.0), c.a);\n}\n");
    }

    @Override
    public void draw(int texture, float value) {
        begin(texture);
        // One texel in uv units comes from the picture size, e.g. 1/1000 for width 1000. A zero
        // size gives 0, so the neighbours are the pixel itself and nothing changes.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "texel"),
                width > 0 ? 1f / width : 0f, height > 0 ? 1f / height : 0f);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "sharpness"), value);
        drawQuad();
    }
}
