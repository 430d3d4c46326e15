/*
 * Builds a program that uses the passthrough vertex stage and reads its fragment source from an
 * asset through EncryptShaderUtil. It reuses PassthroughShader's aPosition and aTexCoord handles
 * and its final drawFrame.
 */
package app.gl.shader;

import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

public final class FrameBlendShader extends PassthroughShader {

    public FrameBlendShader() {
        super(
                EncryptShaderUtil.instance.getShaderStringFromAsset(
                        "o_f_f_i/frame_interpolate_blending.glsl"
                )
        );
    }

    @Override
    public final void bindLocations() {
        // Sets positionLoc and texCoordLoc, which the inherited drawFrame reads.
        super.bindLocations();
        // the uniform locations are looked up but not kept
        GLES20.glGetUniformLocation(programId, "prevTexture");
        GLES20.glGetUniformLocation(programId, "nextTexture");
        GLES20.glGetUniformLocation(programId, "uRatio");
        GLES20.glGetUniformLocation(programId, "uResolution");
    }
}
