/*
 * Intermediate bokeh pass whose shader depends on mode: 1 loads bokeh_real2_inter, any other value
 * loads bokeh_image_inter. Both variants take an image and a depth texture in that order and
 * receive the same four uniforms. mode is fixed at construction and only steers the switches;
 * BokehParams builds one instance with mode 1 and one with mode 0.
 */
package app.bokeh;

import android.opengl.GLES20;

/**
 * 计算散景中间结果的filter
 *
 */
public final class BokehImageInterFilter extends BokehBaseFilter
  {
    /**
     * Assigned before init in the constructor, because init calls the overridden findLocations,
     * which switches on it.
     */
    public final int mode;
    public int width;
    public int height;
    public float focusDepth;
    public float maxRadius;

    public int totalLoc;

    public BokehImageInterFilter(int mode)
      {
        this.mode = mode;
        switch (mode)
          {
            // Example: mode 1 compiles bokeh_real2_inter_fs.glsl; mode 0 or 2 falls to default and
            // compiles bokeh_image_inter_fs.glsl.
            case 1:
              {
                init(loadShader("bokeh_real2_inter_fs.glsl"));
                break;
              }
            default:
              {
                init(loadShader("bokeh_image_inter_fs.glsl"));
                break;
              }
          }
      }

    @Override
    public void onPreDraw()
      {
        // Any mode other than 1 takes the case 0 branch through the default label.
        switch (mode)
          {
            default:
            case 0:
              {
                setVec2("size", this.width, this.height);
                setFloat("focusDepth", this.focusDepth);
                setFloat("maxRadius", this.maxRadius);
                GLES20.glUniform1fv(this.totalLoc, 200, BokehParams.kernelRadii, 0);
                return;
              }
            case 1:
              {
                setVec2("size", this.width, this.height);
                setFloat("focusDepth", this.focusDepth);
                setFloat("maxRadius", this.maxRadius);
                GLES20.glUniform1fv(this.totalLoc, 200, BokehParams.kernelRadii, 0);
                return;
              }
          }
      }

    @Override
    public void findLocations()
      {
        // Here default covers mode 1, while in onPreDraw default shares the case 0 branch.
        switch (mode)
          {
            case 0:
              {
                super.findLocations();
                this.textureUnitLocs = new int[]{
                        GLES20.glGetUniformLocation(this.program, "inputImageTexture"),
                        GLES20.glGetUniformLocation(this.program, "depthTexture") };
                this.totalLoc = GLES20.glGetUniformLocation(this.program, "total");
                break;
              }
            default:
              {
                super.findLocations();
                this.textureUnitLocs = new int[]{
                        GLES20.glGetUniformLocation(this.program, "inputImageTexture"),
                        GLES20.glGetUniformLocation(this.program, "depthTexture") };
                this.totalLoc = GLES20.glGetUniformLocation(this.program, "total");
                break;
              }
          }
      }

    /**
     * Stores the dimensions sent as the size uniform on the next draw, whatever the mode.
     */
    public final void setSize(int width, int height)
      {
        switch (mode)
          {
            case 0:
              {
                this.width = width;
                this.height = height;
                return;
              }
            default:
              {
                this.width = width;
                this.height = height;
                return;
              }
          }
      }
  }
