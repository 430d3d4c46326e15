/*
 * Bundles every filter of the bokeh pipeline with five half-float framebuffers and the shared
 * constant tables. The constructor compiles all nine shader programs and creates the stages, so it
 * needs a current GL context. release frees all of them in one call and needs that same context
 * current. The filters read kernelRadii statically for their total uniform, while maxBlur and the
 * gamma values set here are starting settings callers can change.
 */
package app.bokeh;

import app.asset.HalfFloatFramebuffer;

/**
 * 散景特效的参数
 *
 */
public final class BokehParams
  {
    public BokehRealInterFilter realInterFilter;
    public BokehImageInterFilter imageInterFilter;
    /**
     * Mode 0 instance, alongside the mode 1 imageInterFilter.
     */
    public BokehImageInterFilter imageInterFilterSmall;
    public BokehImage2InterFilter image2InterFilter;
    public BokehComplexResultFilter complexResultFilter;
    public BokehComplex2ResultFilter complex2ResultFilter;
    public BokehComponentAddFilter componentAddFilter;
    public BokehResultBlendFilter resultBlendFilter;
    public BokehGammaFilter gammaFilter;

    /**
     * Five HalfFloatFramebuffer stages, each created in the constructor and released in release.
     */
    public HalfFloatFramebuffer[] stages;
    public float maxBlur;

    /**
     * Radii table shared by the real, image, image2, complex and complex2 filters, each of which
     * sends 200 values from it to its total uniform.
     */
    public static final float[] kernelRadii;

    public static final float[] sampleWeights;

    static
      {
        kernelRadii = new float[]{0.98226106f, 2.929948f, 4.818783f, 6.477208f, 8.118013f, 9.755857f, 11.392231f, 13.027635f, 14.662369f, 16.296595f, 17.930456f, 19.564026f, 21.197382f, 22.830585f, 24.463627f, 26.096542f, 27.72934f, 29.362108f, 30.994808f, 32.62742f, 34.26003f, 35.89254f, 37.52499f, 39.15745f, 40.7899f, 42.422287f, 44.054653f, 45.687054f, 47.31941f, 48.951744f, 50.58402f, 52.21632f, 53.848583f, 55.48089f, 57.113068f, 58.745365f, 60.377632f, 62.009884f, 63.64196f, 65.27433f, 66.906624f, 68.53852f, 70.1708f, 71.80323f, 73.435425f, 75.06749f, 76.699615f, 78.33195f, 79.9638f, 81.59591f, 83.2283f, 84.860565f, 86.49261f, 88.12478f, 89.756966f, 91.38901f, 93.02098f, 94.653435f, 96.28554f, 97.91762f, 99.550064f, 101.18221f, 102.81406f, 104.44636f, 106.07835f, 107.71098f, 109.3426f, 110.974724f, 112.606995f, 114.23917f, 115.87137f, 117.50347f, 119.13592f, 120.767624f, 122.399666f, 124.03192f, 125.664185f, 127.2964f, 128.92839f, 130.56007f, 132.19246f, 133.82483f, 135.45694f, 137.08833f, 138.7214f, 140.35352f, 141.98517f, 143.61755f, 145.24992f, 146.88145f, 148.51524f, 150.14583f, 151.77888f, 153.41008f, 155.04233f, 156.67392f, 158.3065f, 159.93939f, 161.57109f, 163.20316f, 164.83592f, 166.46669f, 168.0988f, 169.73128f, 171.36293f, 172.99574f, 174.62839f, 176.2595f, 177.8929f, 179.52444f, 181.15558f, 182.78911f, 184.41925f, 186.05168f, 187.68251f, 189.31514f, 190.9469f, 192.57866f, 194.21045f, 195.84248f, 197.47588f, 199.10727f, 200.73817f, 202.37321f, 204.00424f, 205.63573f, 207.2679f, 208.89915f, 210.53145f, 212.16347f, 213.79507f, 215.42918f, 217.05988f, 218.6911f, 220.32404f, 221.95462f, 223.5893f, 225.21962f, 226.85223f, 228.48407f, 230.11745f, 231.74881f, 233.38045f, 235.01286f, 236.64322f, 238.27747f, 239.90987f, 241.54085f, 243.17358f, 244.80553f, 246.43683f, 248.0679f, 249.7014f, 251.3342f, 252.9663f, 254.5964f, 256.2297f, 257.86066f, 259.4947f, 261.12656f, 262.7582f, 264.39197f, 266.02457f, 267.65604f, 269.2862f, 270.91983f, 272.5544f, 274.18463f, 275.8169f, 277.44925f, 279.0784f, 280.7133f, 282.34433f, 283.9761f, 285.6065f, 287.23987f, 288.8713f, 290.50336f, 292.13654f, 293.76932f, 295.40063f, 297.03348f, 298.6621f, 300.29648f, 301.92902f, 303.56314f, 305.1933f, 306.82565f, 308.45883f, 310.08984f, 311.7225f, 313.35446f, 314.98798f, 316.6177f, 318.25146f, 319.8816f, 321.51566f, 323.14426f, 324.77863f, 326.4117f};
        sampleWeights = new float[]{0.886528f, 5.268909f, 0.411259f, -0.548794f, 1.960518f, 1.558213f, 0.513282f, 4.56111f};
      }

    public BokehParams()
      {
        // maxBlur starts at 10, and both gamma fields start at 5.
        this.maxBlur = 10.0f;
        this.realInterFilter = new BokehRealInterFilter();
        // Mode 1 selects the real2 shader; the mode 0 instance below gets the image shader.
        this.imageInterFilter = new BokehImageInterFilter(1);
        this.imageInterFilterSmall = new BokehImageInterFilter(0);
        this.image2InterFilter = new BokehImage2InterFilter();
        this.complexResultFilter = new BokehComplexResultFilter();
        this.complex2ResultFilter = new BokehComplex2ResultFilter();
        this.componentAddFilter = new BokehComponentAddFilter();
        this.resultBlendFilter = new BokehResultBlendFilter();
        this.componentAddFilter.gamma = 5.0f;
        this.gammaFilter = new BokehGammaFilter();
        this.gammaFilter.gamma = 5.0f;
        this.stages = new HalfFloatFramebuffer[5];
        // The loop count of 5 must match the array size, since release iterates over every slot
        // and calls release on each one.
        for (int i = 0; i < 5; i++)
          {
            this.stages[i] = new HalfFloatFramebuffer();
          }
      }

    /** Frees every filter's program and the five framebuffers. */
    public final void release()
      {
        realInterFilter.release();
        imageInterFilter.release();
        imageInterFilterSmall.release();
        image2InterFilter.release();
        complexResultFilter.release();
        complex2ResultFilter.release();
        componentAddFilter.release();
        resultBlendFilter.release();
        gammaFilter.release();
        // Each filter's program resets to -1, so calling release again skips glDeleteProgram for
        // the filters.
        for (HalfFloatFramebuffer stage : stages)
          {
            stage.release();
          }
      }
  }
