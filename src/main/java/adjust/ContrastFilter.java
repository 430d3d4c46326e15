package adjust;

import android.opengl.GLES20;

import gl.FrameBuffer;

/** Contrast around mid grey. Strength 0..1 maps to a factor of 0.81..1.28, with 1 (no change) at 0.5. */
public final class ContrastFilter extends QuadFilter {
    public ContrastFilter() {
        super("precision mediump float;\nvarying vec2 uv;\nuniform sampler2D tex;\nuniform float contrast;\n"
                + "void main() {\n  vec4 c = texture2D(tex, uv);\n"
                + "  gl_FragColor = vec4(clamp((c.rgb - 0.5) * contrast + 0.5, 0.0, 1.0), c.a);\n}\n");
    }

    @Override
    public void draw(int texture, float value) {
        float contrast = value < 0.5f ? 1f - (0.5f - value) * 2 * 0.19f : 1f + (value - 0.5f) * 2 * 0.28f;
        begin(texture);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "contrast"), contrast);
        drawQuad();
    }

    /** Draws texture into buffer and returns the buffer's texture. */
    public int process(int texture, float value, FrameBuffer buffer) {
        return drawInto(buffer, texture, value);
    }
}
