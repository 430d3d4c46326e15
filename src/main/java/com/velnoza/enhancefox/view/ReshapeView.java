/*
 * Draws a bitmap warped so that its four corners land on four chosen points. The corners are held
 * in points as x,y pairs in top-left, top-right, bottom-left, bottom-right order. setCorners fills
 * them from fractions of the layout size, updateMatrix turns them into a perspective matrix with
 * setPolyToPoly, and onDraw paints the bitmap through that matrix. setImageBitmap and setCorners
 * both rebuild the matrix, so they can be called in either order.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 图片变形控件
 */

public class ReshapeView extends View {

    public Matrix matrix = new Matrix();
    public Bitmap bitmap;
    /**
     * Starting corner positions in view pixels, used until setCorners overwrites them.
     */
    public float[] points = {50, 50, 600, 0, 20, 400, 600, 600,};

    public ReshapeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public final void updateMatrix() {
        if (bitmap != null && !bitmap.isRecycled()) {
            matrix.reset();
            // Source corners use the same order as points, so each bitmap corner maps to the
            // matching target pair.
            final float[] border = new float[]{
                    0, 0,
                    bitmap.getWidth(), 0,
                    0, bitmap.getHeight(),
                    bitmap.getWidth(), bitmap.getHeight()
            };
            matrix.setPolyToPoly(border, 0, points, 0, 4);
        }
    }

    /**
     * Corners arrive as fractions of the layout width and height. For example, with lp.width 800
     * and lp.height 400, lt (0.5, 0.25) gives points[0]=400 and points[1]=100. The layout params
     * must be RelativeLayout.LayoutParams, or the cast throws.
     */
    public final void setCorners(PointF lt, PointF rt, PointF lb, PointF rb) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        points[0] = lt.x * lp.width;
        points[1] = lt.y * lp.height;

        points[2] = rt.x * lp.width;
        points[3] = rt.y * lp.height;

        points[4] = lb.x * lp.width;
        points[5] = lb.y * lp.height;

        points[6] = rb.x * lp.width;
        points[7] = rb.y * lp.height;

        updateMatrix();
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, matrix, null);
            }
        } catch (Exception e) {
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateMatrix();
        invalidate();
    }

    /**
     * Replaces the matrix object outright; the next updateMatrix call resets and rewrites this
     * same object.
     */
    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
        invalidate();
    }

    @Override
    public Matrix getMatrix() {
        return matrix;
    }
}
