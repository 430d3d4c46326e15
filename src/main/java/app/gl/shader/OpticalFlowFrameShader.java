/*
 * Renders one frame from a SwapBuffer. The front and back textures and a texture id taken from
 * currentIndex are bound to units 0, 1 and 2, and progress and width/height are sent to uRatio and
 * uResolution. Unlike the other shaders, drawWithFlow compiles on demand, makes the program
 * current and clears by itself, bypassing drawFrame and clearBeforeDraw. The cached handles become
 * valid only after compileProgram has run bindLocations.
 */
package app.gl.shader;

import android.opengl.GLES20;
import android.util.Log;

import com.prilaren.utils.EncryptShaderUtil;

import buffer.SwapBuffer;
import app.util3.GlUtils;

public final class OpticalFlowFrameShader extends PassthroughShader {
    public int prevTextureLoc;
    public int nextTextureLoc;
    public int mapTextureLoc;
    public int ratioLoc;
    public int resolutionLoc;

    public OpticalFlowFrameShader() {
        super(
                EncryptShaderUtil.instance.getShaderStringFromAsset(
                        "o_f_f_i/frame_interpolate_map_fs_2.glsl"
                )
        );
    }

    @Override
    public final void bindLocations() {
        super.bindLocations();
        prevTextureLoc = GLES20.glGetUniformLocation(programId, "prevTexture");
        nextTextureLoc = GLES20.glGetUniformLocation(programId, "nextTexture");
        mapTextureLoc = GLES20.glGetUniformLocation(programId, "mapTexture");
        ratioLoc = GLES20.glGetUniformLocation(programId, "uRatio");
        resolutionLoc = GLES20.glGetUniformLocation(programId, "uResolution");
    }

    // --- отрисовка с оптическим потоком из SwapBuffer ---
    public final void drawWithFlow(SwapBuffer flowData) {
        // A null SwapBuffer logs and returns before any GL state changes.
        if (flowData == null) {
            Log.e("FrameInterpolateOFShade", "drawWithOpticalFlow: OFRenderData is null");
            return;
        }

        // Compiles and sets the handles through bindLocations on the first call only; later calls
        // return at once.
        compileProgram();
        GLES20.glUseProgram(programId);
        // clearFrame sizes the viewport from the inherited width and height fields, which are
        // separate from flowData.width and flowData.height.
        clearFrame();

        // --- prevTexture ---
        if (flowData.front != null) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, flowData.front.getTextureId());
            GLES20.glUniform1i(prevTextureLoc, 0);
        }

        // --- nextTexture ---
        if (flowData.back != null) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, flowData.back.getTextureId());
            GLES20.glUniform1i(nextTextureLoc, 1);
        }

        // --- opticalFlowTexture ---
        if (flowData.currentIndex != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, flowData.currentIndex);
            GLES20.glUniform1i(mapTextureLoc, 2);
        }

        // --- uniform ratio ---
        GLES20.glUniform1f(ratioLoc, flowData.progress);
        Log.d("FrameInterpolateOFShade", "drawInner: " + ratioLoc + "  " + flowData.progress);

        // --- resolution ---
        GLES20.glUniform2f(resolutionLoc, flowData.width, flowData.height);

        // --- vertex attributes ---
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, GlUtils.QUAD_VERTICES);

        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, GlUtils.QUAD_TEX_COORDS_FLIPPED);

        // --- draw ---
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);

        // glBindTexture affects only the active unit, which is the last one selected above: unit
        // 2, or unit 1 or unit 0 when the later bindings were skipped.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }
}
