/*
 * Bokeh result pass with the bokeh_complex_result shader, taking realTex, imagTex and depthTexture
 * in that order. It sets the same five uniforms as the complex2 variant: size, a two-value weight,
 * focus depth, maximum radius and the kernelRadii total array.
 */
package app.bokeh;

import android.opengl.GLES20;

/**
 * 合并realTex和imagTex
 *
 */
public final class BokehComplexResultFilter extends BokehBaseFilter
  {
    public int width;
    public int height;
    public float focusDepth;
    public float maxRadius;
    public float[] weights;

    public int totalLoc;

    public BokehComplexResultFilter()
      {
        init(loadShader("bokeh_complex_result_fs.glsl"));
      }

    @Override
    public void onPreDraw()
      {
        setVec2("size", this.width, this.height);
        // Reads the first two entries of weights, which must be set before draw.
        setVec2("weight", this.weights[0], this.weights[1]);
        setFloat("focusDepth", this.focusDepth);
        setFloat("maxRadius", this.maxRadius);
        GLES20.glUniform1fv(this.totalLoc, 200, BokehParams.kernelRadii, 0);
      }

    @Override
    public void findLocations()
      {
        super.findLocations();
        this.textureUnitLocs = new int[]{
                GLES20.glGetUniformLocation(this.program, "realTex"),
                GLES20.glGetUniformLocation(this.program, "imagTex"),
                GLES20.glGetUniformLocation(this.program, "depthTexture") };
        this.totalLoc = GLES20.glGetUniformLocation(this.program, "total");
      }
  }
