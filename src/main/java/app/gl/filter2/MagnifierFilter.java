/*
 * Draws a full-screen quad through a magnifier shader, passing it a center point, inner and outer
 * radii and a source texture. It can also pass a second, background texture with its own
 * coordinates. The constructor compiles the program and looks up its handles, so it and each draw
 * must run where a GL context is current. Texture coordinate buffers are created on first use and
 * refilled in place on later calls.
 */
package app.gl.filter2;

import android.opengl.GLES20;
import android.util.Log;

import com.velnoza.enhancefox.R;

import java.nio.FloatBuffer;

import app.util3.GlUtils;
import util.ScreenUtils;

public final class MagnifierFilter {
    public int program;

    public int positionHandle;
    public int textureCoordHandle;
    public int centerHandle;
    public int insideRHandle;
    public int outerRHandle;
    public int textureHandle;
    public int isOverlayHandle;
    public int backTextureHandle;
    public int bgTextureCoordHandle;

    public FloatBuffer vertexBuffer;
    public FloatBuffer textureCoordBuffer;
    public FloatBuffer backTextureCoordBuffer;

    public float[] quadVertices = new float[]{
            -1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, -1.0f,
            1.0f, 1.0f
    };

    /**
     * Radii in pixels, converted from 47 and 50 dp, so the inner and outer uniforms differ by 3
     * dp.
     */
    public float insideR = ScreenUtils.dpToPx(47);
    public float outerR = ScreenUtils.dpToPx(50);

    public final void draw(float[] center, float[] mTranslationMatrix,
                     int textureId) {
        // Passing null and -1 makes drawWithTextures take the plain branch, with the overlay flag
        // set to 0.
        this.drawWithTextures(center, mTranslationMatrix, textureId, null, -1);
    }

    public final void drawWithTextures(float[] center, float[] mTranslationMatrix,
                                  int textureId, float[] bgMatrix, int bgTexture) {
        GLES20.glUseProgram(this.program);

        // The buffer is sized by the first array and then reused, so a later array longer than its
        // remaining space makes put throw. The position is reset to 0 because
        // glVertexAttribPointer reads from the buffer's current position.
        if (mTranslationMatrix != null) {
            if (textureCoordBuffer == null)
                textureCoordBuffer = GlUtils.createFloatBuffer(mTranslationMatrix);
            textureCoordBuffer.put(mTranslationMatrix);
            textureCoordBuffer.position(0);
        }

        if (bgMatrix != null) {
            if (backTextureCoordBuffer == null)
                backTextureCoordBuffer = GlUtils.createFloatBuffer(bgMatrix);
            backTextureCoordBuffer.put(bgMatrix);
            backTextureCoordBuffer.position(0);
        }

        // The quad vertices never change, so their buffer is built once; the four corners, drawn
        // as a triangle strip, cover clip space from -1 to 1.
        if (vertexBuffer == null)
            vertexBuffer = GlUtils.createFloatBuffer(quadVertices);
        GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false,
                0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionHandle);

        GLES20.glVertexAttribPointer(this.textureCoordHandle, 2, GLES20.GL_FLOAT, false,
                0, textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(this.textureCoordHandle);

        GLES20.glUniform1f(this.insideRHandle, this.insideR);
        GLES20.glUniform1f(this.outerRHandle, this.outerR);
        GLES20.glUniform2fv(this.centerHandle, 1, center, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(this.textureHandle, 0);
        // Without a background texture or coordinates the magnifier is drawn alone
        if (bgTexture == -1 && bgMatrix == null) {
            Log.d("MagnifierFilter", "draw: 正常绘制");
            GLES20.glUniform1i(this.isOverlayHandle, 0);
        } else {
            Log.d("MagnifierFilter", "draw: 绘制底图");
            // This branch runs when a background texture id other than -1 or background
            // coordinates are given. The background goes on texture unit 1 and the main texture
            // stays on unit 0.
            GLES20.glVertexAttribPointer(this.bgTextureCoordHandle, 2, GLES20.GL_FLOAT, false,
                    0, backTextureCoordBuffer);
            GLES20.glEnableVertexAttribArray(this.bgTextureCoordHandle);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bgTexture);
            GLES20.glUniform1i(this.backTextureHandle, 1);
            GLES20.glUniform1i(this.isOverlayHandle, 1);
        }

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glDisableVertexAttribArray(this.textureCoordHandle);
        GLES20.glDisableVertexAttribArray(this.bgTextureCoordHandle);
        // This unbinds only the active unit, which is unit 1 after an overlay draw.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public MagnifierFilter() {
        this.program = GlUtils.createProgram(GlUtils.readRawShader(R.raw.magnifierfilter_vs),
                GlUtils.readRawShader(R.raw.magnifierfilter_fs));
        // Locations are looked up by the names used in the shader sources; a name the linked
        // program does not use yields -1.
        this.positionHandle = GLES20.glGetAttribLocation(this.program, "position");
        this.bgTextureCoordHandle = GLES20.glGetAttribLocation(this.program, "bgTextureCoord");
        this.textureCoordHandle = GLES20.glGetAttribLocation(this.program, "textureCoord");
        this.insideRHandle = GLES20.glGetUniformLocation(this.program, "insideR");
        this.outerRHandle = GLES20.glGetUniformLocation(this.program, "outerR");
        this.centerHandle = GLES20.glGetUniformLocation(this.program, "center");
        this.textureHandle = GLES20.glGetUniformLocation(this.program, "texture");
        this.isOverlayHandle = GLES20.glGetUniformLocation(this.program, "isOverlay");
        this.backTextureHandle = GLES20.glGetUniformLocation(this.program, "backTexture");
    }
}
