/*
 * Blending pass over three inputs bound as inputImageTexture, inputImageTexture2 and
 * inputImageTexture3 in draw's texture order. It sets no extra uniforms, so it keeps the base
 * onPreDraw no-op.
 */
package app.bokeh;

import android.opengl.GLES20;

/**
 * 混合最终结果的filter
 *
 */
public final class BokehResultBlendFilter extends BokehBaseFilter
  {
    public BokehResultBlendFilter()
      {
        init(loadShader("bokeh_result_blend_fs.glsl"));
      }

    @Override
    public void findLocations()
      {
        super.findLocations();
        this.textureUnitLocs = new int[]{
                GLES20.glGetUniformLocation(this.program, "inputImageTexture"),
                GLES20.glGetUniformLocation(this.program, "inputImageTexture2"),
                GLES20.glGetUniformLocation(this.program, "inputImageTexture3") };
      }
  }
