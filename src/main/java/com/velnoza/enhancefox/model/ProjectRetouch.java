/*
 * Plain data for a retouch edit: source and result paths, crop, matrix values and album photo
 * size.
 */
package com.velnoza.enhancefox.model;

import android.graphics.RectF;

public class ProjectRetouch {
    public String sourcePath;
    public String resultPath;
    public RectF croppedRect;
    public float[] matrixValue;
    public int albumPhotoW;
    public int albumPhotoH;

    public boolean isPro;
}
