package adjust;

import android.opengl.GLES20;

import gl.FrameBuffer;

/** Exposure in stops: strength 0..1 maps to -1..+1 EV, with no change at 0.5. */
public final class ExposureFilter extends QuadFilter {
    public ExposureFilter() {
        super("precision mediump float;\nvarying vec2 uv;\nuniform sampler2D tex;\nuniform float exposure;\n"
                + "void main() {\n  vec4 c = texture2D(tex, uv);\n"
                + "  gl_FragColor = vec4(clamp(c.rgb * pow(2.0, exposure), 0.0, 1.0), c.a);\n}\n");
    }

    @Override
    public void draw(int texture, float value) {
        begin(texture);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "exposure"), (value - 0.5f) * 2f);
        drawQuad();
    }

    /** Draws texture into buffer and returns the buffer's texture. */
    public int process(int texture, float value, FrameBuffer buffer) {
        return drawInto(buffer, texture, value);
    }
}
