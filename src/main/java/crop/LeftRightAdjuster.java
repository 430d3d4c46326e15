package crop;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import edge.Edge;

/**
 * Helper class that will move the edge and force keeping the ratio
 * by adjusting the left and right edges.
 */
public final class LeftRightAdjuster extends EdgeAdjuster {

    public Edge edge;

    /**
     * @param e top or bottom edge
     */
    public LeftRightAdjuster(Edge e) {
        super(e, null);
        this.edge = e;
    }

    @Override
    public final void adjust(float x, float y, float ratio, @NonNull RectF area, float margin) {
        // The dragged top or bottom edge moves first, then the width is derived from the new
        // height.
        edge.adjustCoordinate(x, y, area, margin, ratio);

        Edge left = Edge.LEFT;
        float newLeft = left.getCoordinate();
        Edge right = Edge.RIGHT;
        float newRight = right.getCoordinate();
        //Now we have the "old" coordinates based on the drag

        float newWidth = Edge.getHeight() * ratio;
        // Example: height 200 with ratio 1.5 needs width 300; a current width of 240 gives a diff
        // of 30 per side, so the horizontal center is kept.
        float newWidthDiff = (newWidth - Edge.getWidth()) / 2f;
        left.setCoordinate(newLeft - newWidthDiff);
        right.setCoordinate(newRight + newWidthDiff);
        // Runs only if snapping keeps the rectangle in bounds. Right moves by the negated snap
        // amount, and the dragged edge is recomputed from the ratio.
        if (left.isOutsideMargin(area, margin) && !edge.isNewRectangleOutOfBounds(left, area, ratio)) {
            right.offset(-left.snapToRect(area));
            edge.adjustCoordinate(ratio);
        }
        // Checked after the left side, so a left snap can still be followed by a right correction.
        if (right.isOutsideMargin(area, margin) && !edge.isNewRectangleOutOfBounds(right, area, ratio)) {
            left.offset(-right.snapToRect(area));
            edge.adjustCoordinate(ratio);
        }
    }
}
