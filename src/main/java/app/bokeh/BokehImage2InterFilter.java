/*
 * Intermediate bokeh pass over an image and its depth map, bound in that order. Before drawing
 * with the bokeh_image2_inter shader it sends size, focus depth, maximum radius and the shared
 * kernelRadii table.
 */
package app.bokeh;

import android.opengl.GLES20;

/**
 * 计算散景中间结果的filter
 *
 */
public final class BokehImage2InterFilter extends BokehBaseFilter
  {
    public int width;
    public int height;
    public float focusDepth;
    public float maxRadius;

    public int totalLoc;

    public BokehImage2InterFilter()
      {
        init(loadShader("bokeh_image2_inter_fs.glsl"));
      }

    @Override
    public void onPreDraw()
      {
        setVec2("size", this.width, this.height);
        setFloat("focusDepth", this.focusDepth);
        setFloat("maxRadius", this.maxRadius);
        // Sends 200 floats starting at index 0 of the shared static table into the total array
        // uniform.
        GLES20.glUniform1fv(this.totalLoc, 200, BokehParams.kernelRadii, 0);
      }

    @Override
    public void findLocations()
      {
        super.findLocations();
        this.textureUnitLocs = new int[]{
                GLES20.glGetUniformLocation(this.program, "inputImageTexture"),
                GLES20.glGetUniformLocation(this.program, "depthTexture") };
        this.totalLoc = GLES20.glGetUniformLocation(this.program, "total");
      }
  }
