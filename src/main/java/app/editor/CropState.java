package app.editor;

import android.graphics.RectF;

import app.util3.GeometryUtil;

/**
 * 裁剪状态。
 */
public final class CropState {

    /** 当前裁剪框矩形。 */
    public RectF cropRect = new RectF();

    /** 是否有裁剪矩阵。 */
    public boolean hasMatrix = false;

    /** 裁剪矩阵值（9 元素数组）。 */
    public float[] matrixValues = new float[9];

    /** 裁剪变换参数。 */
    public GeometryUtil.FloatRect transform = new GeometryUtil.FloatRect();

    /** The crop was changed and its result not rebuilt yet. */
    public boolean changed = false;
}
