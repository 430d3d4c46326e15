package app.editor;

import android.graphics.RectF;

/**
 * The crop rect (null until the user crops), the image matrix (all zeros until set), the
 * straightening angle and the quarter-turn rotation in degrees, and the flips (-1 none, 1
 * mirrored). Two edit screens keep their own copies of angle and flips: angle/flipX/flipY and
 * degree/flipHorizontal/flipVertical.
 */
public final class ScaleCorrectParam {
    public RectF cropRect;
    public float[] matrixValues = new float[9];
    public float rotation;
    public float angle;
    public float degree;
    public int flipX = -1;
    public int flipY = -1;
    public int flipHorizontal = -1;
    public int flipVertical = -1;
}
