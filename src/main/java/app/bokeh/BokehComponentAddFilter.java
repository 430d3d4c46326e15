/*
 * Two-input bokeh pass that combines the textures bound as c1Tex and c2Tex, passing its gamma
 * field as a uniform; BokehParams sets gamma to 5.
 */
package app.bokeh;

import android.opengl.GLES20;

/**
 * 合并两个散景分量
 *
 */
public final class BokehComponentAddFilter extends BokehBaseFilter
  {
    public float gamma;

    public BokehComponentAddFilter()
      {
        init(loadShader("bokeh_component_add_fs.glsl"));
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
        this.textureUnitLocs = new int[]{
                GLES20.glGetUniformLocation(this.program, "c1Tex"),
                GLES20.glGetUniformLocation(this.program, "c2Tex") };
      }
  }
