package app.beautify;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.asset.GlUtil;
import app.gl.GlMatrices;

/**
 * Holds the clip program with its attribute and uniform locations. clipScale starts at 1.
 */
public final class ClipShader {
    public int program;
    public int positionLoc;
    public float clipScale;
    public int texCoordLoc, inputTextureLoc, clipYLoc;
    public ClipShader(){
        clipScale = 1.0f;
        program = GlMatrices.createProgram(GlUtil.resolveKey("tmp/bed01b555dee5d75de1c36459f6a5c37"), GlUtil.resolveKey("tmp/11c67bd28753e49fa0156adc15d6831d"));
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        texCoordLoc = GLES20.glGetAttribLocation(program, "texCoord");
        inputTextureLoc = GLES20.glGetUniformLocation(program, "inputImageTexture");
        clipYLoc = GLES20.glGetUniformLocation(program, "clipY");
    }
    /**
     * The share of the frame height that still holds picture after a shrinking taller pass of the
     * given strength: the pass squeezes the legs span below the legs centre (the same centre and
     * extent BodyShapeRenderer.updateShape gives the stretch of person face), so the bottom edge
     * moves in by that span times (1 - strength). For example, a span of 400 px in a 1000 px frame
     * at strength 0.88 gives (1000 - 48) / 1000 = 0.952. A strength of 1 or more gives 1.
     */
    public final float getScale(final float[] faceLandmarks, final int face, final int width, final int height, final float strength) {
        if (strength >= 1.0f) {
            return 1.0f;
        }
        PointF lb = getPoint(faceLandmarks, face, 6);
        PointF lShoulder = getPoint(faceLandmarks, face, 5);
        PointF lhip = getPoint(faceLandmarks, face, 12);
        PointF lUleg = getPoint(faceLandmarks, face, 11);
        PointF rb = getPoint(faceLandmarks, face, 14);
        PointF rhip = getPoint(faceLandmarks, face, 13);
        float bodyHeight = Math.abs(Math.max(lhip.y, lUleg.y) - Math.min(lb.y, lShoulder.y)) * height;
        float centerY = Math.min(height - 5f, (Math.max(rb.y, rhip.y) * 0.3f + Math.min(lhip.y, lUleg.y) * 0.7f) * height);
        float span = Math.min(1.2f * bodyHeight, Math.abs(height - centerY));
        float clip = (height - span * (1.0f - strength)) / height;
        return Math.max(0.0f, Math.min(1.0f, clip));
    }

    /**
     * Draws textureId over the whole bound target, cut at clipScale of its height (uniform clipY).
     */
    public final void draw(final int textureId) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(clipYLoc, clipScale);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureLoc, 0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, GlUtil.vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, GlUtil.texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /** Deletes the program; a second call does nothing. */
    public final void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    /**
     * Same 17-point layout as BodyShapeRenderer.getPoint, but it returns the raw normalized values
     * without scaling to view size.
     */
    public final PointF getPoint(final float[] faceLandmarks, final int face, final int point) {
        return new PointF(faceLandmarks[face*17*2+point*2+0], faceLandmarks[face*17*2+point*2+1]);
    }
}
