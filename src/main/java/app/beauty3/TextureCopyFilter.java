/*
 * Copies the frame from an external OES texture it creates into a pooled 2D texture, giving later
 * stages an ordinary texture to sample. The constructor makes GL calls, so it needs a current GL
 * context, and release deletes the texture.
 */
package app.beauty3;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import app.asset.GlUtil;
import program.CopyProgram;
import app.render.GlRenderer;
import app.render.RenderStage;
import app.render.RenderTarget;
import strings.IntText;
import gl.texture.GlTexture;
import gl.texture.TextureRenderer;
import gl.GlHelper;

public final class TextureCopyFilter extends RenderStage {
    public int textureId = -1;
    /**
     * Passed as the texture-matrix uniform on every copy and never changed in this class.
     */
    public final float[] transformMatrix = new float[16];
    public CopyProgram drawer;
    public TextureRenderer texturePool;

    public TextureCopyFilter(RenderTarget target) {
        super(target);

        float[] identity = GlUtil.IDENTITY_MATRIX;

        // Linear filtering and edge clamping are set on the external target the source texture is
        // bound to.
        int[] tempParam = new int[1];
        GLES20.glGenTextures(1, tempParam, 0);
        int bindTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        GLES20.glBindTexture(bindTarget, tempParam[0]);
        GLES20.glTexParameterf(bindTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(bindTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(bindTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(bindTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        textureId = tempParam[0];

        drawer = new CopyProgram();

        texturePool = ((GlRenderer) renderer).framePool;
    }


    @Override
    public final GlTexture process(GlTexture input, int frameWidth, int frameHeight) {
        // process ignores input and always samples textureId, returning the pooled frame as
        // acquired and leaving its release to the caller.
        GlTexture outputFrame = texturePool.acquire(frameWidth, frameHeight);
        texturePool.bind(outputFrame);
        CopyProgram program = drawer;
        // The frame is cleared to transparent before a full-screen strip draws the source through
        // transformMatrix with an identity MVP.
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program.programId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(program.textureLocation, 0);
        GLES20.glUniformMatrix4fv(program.texMatrixLocation, 1, false, transformMatrix, 0);
        GLES20.glUniformMatrix4fv(program.mvpMatrixLocation, 1, false, GlUtil.IDENTITY_MATRIX, 0);
        GLES20.glEnableVertexAttribArray(program.positionLocation);
        GLES20.glVertexAttribPointer(program.positionLocation, 2, GLES20.GL_FLOAT, false, 8, GlUtil.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(program.texCoordLocation);
        GLES20.glVertexAttribPointer(program.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, GlUtil.TEXTURE_BUFFER);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(program.positionLocation);
        GLES20.glDisableVertexAttribArray(program.texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        // GL errors are logged, not thrown.
        int glError = GLES20.glGetError();
        if (glError != GLES20.GL_NO_ERROR) {
            Log.e(CopyProgram.class.getSimpleName(),
                    android.support.v4.media.TextHelpers.startBuilder("error code=").append(IntText.format(glError)).toString());
        }
        texturePool.unbind();
        return outputFrame;
    }

    @Override
    public final void release() {
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
        // -1 marks that no texture exists, so a second release skips the delete.
        if (textureId != -1) {
            GlHelper.deleteTexture(textureId);
            textureId = -1;
        }
    }
}
