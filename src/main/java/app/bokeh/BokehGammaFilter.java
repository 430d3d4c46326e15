/*
 * Single-input pass that runs inputImageTexture through the bokeh_gamma shader with the gamma
 * field as a uniform, which BokehParams sets to 5.
 */
package app.bokeh;

import android.opengl.GLES20;

/**
 * gamma处理的filter
 *
 */
public final class BokehGammaFilter extends BokehBaseFilter
  {
    public float gamma;

    public BokehGammaFilter()
      {
        init(loadShader("bokeh_gamma_fs.glsl"));
      }

    @Override
    public void onPreDraw()
      {
        setFloat("gamma", this.gamma);
      }

    @Override
    public void findLocations()
      {
        super.findLocations();
        this.textureUnitLocs = new int[]{ GLES20.glGetUniformLocation(this.program, "inputImageTexture") };
      }
  }
