package app.dispatch2;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.util3.GlUtils;

/**
 * One piece of a music album video, shown for duration seconds; the album is the list of pieces in
 * play order. The exporter gives each piece the output size, then for every frame its own time
 * (seconds from its start) and asks it to draw on the export's GL thread.
 * <p>
 * Placements are {scaleX, scaleY, centreX, centreY, rotation}: the picture's size as a fraction
 * of its area, its centre in the area (0..1, from the top left) and a turn in degrees. The areas
 * are laid out on a 720x1280 frame and scaled to the output.
 */
public abstract class Clip implements FrameListener {
    /** Frame the layouts are measured on. */
    public static final float FRAME_WIDTH = 720f;
    public static final float FRAME_HEIGHT = 1280f;

    private static final String VERTEX = "attribute vec2 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = vec4(aPosition, 0.0, 1.0);\n"
            + "    vTexCoord = aTexCoord;\n"
            + "}\n";
    private static final String FRAGMENT = "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "uniform float uAlpha;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(uTexture, vTexCoord);\n"
            + "    gl_FragColor = vec4(c.rgb, c.a * uAlpha);\n"
            + "}\n";
    /** Bitmaps are stored top row first: corners bottom-left, bottom-right, top-left, top-right. */
    private static final FloatBuffer TEX_COORDS = GlUtils.createFloatBuffer(GlUtils.TEX_COORDS_FLIPPED);

    private static int program;
    private static EGLContext programContext;

    public float duration;
    /** Seconds from this piece's start. */
    public float time;
    public int outputWidth;
    public int outputHeight;

    @Override
    public void onSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setTime(float time) {
        this.time = time;
    }

    /** Draws this piece's frame over black. */
    @Override
    public void onFrame() {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        draw(1f);
    }

    /** Draws this piece at its time over what is already there, with opacity alpha. */
    public abstract void draw(float alpha);

    /** Share of the piece played, 0 to 1. */
    public final float progress() {
        return duration <= 0f ? 1f : Math.max(0f, Math.min(1f, time / duration));
    }

    /** Uploads bitmap the first time (texture 0); returns the texture to draw. */
    protected static int texture(int textureId, Bitmap bitmap) {
        return textureId > 0 ? textureId : GlUtils.loadTexture(bitmap, 0, false);
    }

    /**
     * Draws texture placed by placement in the frame area (areaX, areaY, areaW, areaH on the
     * 720x1280 frame, from the top left), cut to that area.
     */
    protected final void drawPlaced(int texture, float[] placement, float areaX, float areaY,
                                    float areaW, float areaH, float alpha) {
        if (placement == null || outputWidth <= 0 || outputHeight <= 0) {
            return;
        }
        EGLContext context = EGL14.eglGetCurrentContext();
        if (program == 0 || !context.equals(programContext)) {
            program = GlUtils.createProgram(VERTEX, FRAGMENT);
            programContext = context;
        }
        float sx = outputWidth / FRAME_WIDTH;
        float sy = outputHeight / FRAME_HEIGHT;
        float halfW = placement[0] * areaW * sx / 2f;
        float halfH = placement[1] * areaH * sy / 2f;
        float cx = (areaX + placement[2] * areaW) * sx;
        // GL's y runs up from the bottom.
        float cy = outputHeight - (areaY + placement[3] * areaH) * sy;
        double turn = Math.toRadians(placement[4]);
        float cos = (float) Math.cos(turn);
        float sin = (float) Math.sin(turn);
        float[] corners = {-halfW, -halfH, halfW, -halfH, -halfW, halfH, halfW, halfH};
        float[] positions = new float[8];
        for (int i = 0; i < 8; i += 2) {
            float x = cx + corners[i] * cos - corners[i + 1] * sin;
            float y = cy + corners[i] * sin + corners[i + 1] * cos;
            positions[i] = x / outputWidth * 2f - 1f;
            positions[i + 1] = y / outputHeight * 2f - 1f;
        }
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor(Math.round(areaX * sx), Math.round(outputHeight - (areaY + areaH) * sy),
                Math.round(areaW * sx), Math.round(areaH * sy));
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uAlpha"), alpha);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, GlUtils.createFloatBuffer(positions));
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, TEX_COORDS);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }
}
