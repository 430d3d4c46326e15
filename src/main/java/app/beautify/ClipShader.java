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
     * Same 17-point layout as BodyShapeRenderer.getPoint, but it returns the raw normalized values
     * without scaling to view size.
     */
    public final PointF getPoint(final float[] faceLandmarks, final int face, final int point) {
        return new PointF(faceLandmarks[face*17*2+point*2+0], faceLandmarks[face*17*2+point*2+1]);
    }
}
