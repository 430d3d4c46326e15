/*
 * Moves the whole crop rectangle so its center lands on the touch point, keeping its size, and
 * then pulls it back if it crosses the area's margin. It reads and writes the coordinates held by
 * the four Edge constants, and any aspect ratio passed in is ignored.
 */
package crop;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import edge.Edge;

/**
 * Helper class that will move all edges.
 * Basically you drag the whole rectangle.
 */
public final class CenterSnapper extends EdgeAdjuster {

    public CenterSnapper() {
        // No dragged edges are needed, because adjustEdges is overridden and moves all four edges
        // itself.
        super(null, null);
    }

    @Override
    public final void adjust(float x, float y, float ratio, @NonNull RectF area, float margin) {
        adjustEdges(x, y, area, margin);
    }

    @Override
    public final void adjustEdges(float x, float y, @NonNull RectF area, float margin) {
        Edge left = Edge.LEFT;
        Edge top = Edge.TOP;
        Edge right = Edge.RIGHT;
        Edge bottom = Edge.BOTTOM;

        float left2 = left.getCoordinate();
        float top2 = top.getCoordinate();
        float right2 = right.getCoordinate();
        float bottom2 = bottom.getCoordinate();

        // Example: left 100 and right 300 give a center of 200, so touching x=250 yields offsetX
        // 50 and moves the edges to 150 and 350.
        float offsetX = x - (left2 + right2) / 2f;
        float offsetY = y - (top2 + bottom2) / 2f;

        left.offset(offsetX);
        top.offset(offsetY);
        right.offset(offsetX);
        bottom.offset(offsetY);


        // A side past the margin is snapped, and its opposite is offset by the value snapToRect
        // returns, so both move together; only one side per axis is corrected.
        if (left.isOutsideMargin(area, margin)) {
            right.offset(left.snapToRect(area));
        } else if (right.isOutsideMargin(area, margin)) {
            left.offset(right.snapToRect(area));
        }
        if (top.isOutsideMargin(area, margin)) {
            bottom.offset(top.snapToRect(area));
        } else if (bottom.isOutsideMargin(area, margin)) {
            top.offset(bottom.snapToRect(area));
        }
    }
}
