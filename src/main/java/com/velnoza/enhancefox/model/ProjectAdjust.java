/*
 * Holds the adjust feature's state: flags for applied steps, result image paths, the current mode
 * and four parameter objects. The constructor creates all four parameter objects, so they are
 * non-null after construction, while the path strings start null.
 */
package com.velnoza.enhancefox.model;

import app.editor.CropState;
import app.editor.ScaleCorrectParam;

public class ProjectAdjust {
    public boolean isOptimised;
    public boolean isOptimiseOpen;
    public OptimiseParam optimiseParam;
    public IntellFilterParam intellFilterParam;

    public boolean isFiltered;
    public boolean isDeNoise;
    public boolean isRotated;
    public boolean isFace;
    public ScaleCorrectParam scaleCorrectParam;
    public CropState cropParam;

    public String curOriginalSize;
    public String curDeNoise;//脱离去噪图
    public String curResult;
    public int curMode;

    public ProjectAdjust() {
        optimiseParam = new OptimiseParam();
        intellFilterParam = new IntellFilterParam();
        scaleCorrectParam = new ScaleCorrectParam();
        cropParam = new CropState();
    }
}
