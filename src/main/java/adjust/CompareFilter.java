package adjust;

import android.opengl.GLES20;

/**
 * Draws the before/after split into the current viewport: the original left of subLine (a
 * fraction of the width), the edited picture right of it.
 */
public final class CompareFilter extends QuadFilter {
    /** 1 flips the pictures upside down (textures read top row first); 0 draws them as they are. */
    public final int mode;

    public CompareFilter(int mode) {
        super("precision mediump float;\nvarying vec2 uv;\nuniform sampler2D tex;\nuniform sampler2D original;\n"
                + "uniform float line;\nuniform float flip;\nvoid main() {\n"
                + "  vec2 p = vec2(uv.x, flip > 0.5 ? 1.0 - uv.y : uv.y);\n"
                + "  gl_FragColor = uv.x < line ? texture2D(original, p) : texture2D(tex, p);\n}\n");
        this.mode = mode;
    }

    public void drawCompare(int texture, int original, float subLine) {
        begin(texture);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, original);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "original"), 1);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "line"), subLine);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "flip"), mode == 1 ? 1f : 0f);
        drawQuad();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    /** Draws texture alone at full width. */
    @Override
    public void draw(int texture, float value) {
        drawCompare(texture, texture, 0f);
    }
}
