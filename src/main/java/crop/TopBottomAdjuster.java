package crop;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import edge.Edge;

/**
 * Helper class that will move the edge and force keeping the ratio
 * by adjusting the top and bottom edges.
 */
public final class TopBottomAdjuster extends EdgeAdjuster {


    public Edge edge;

    /**
     * @param e left or right edge
     */
    public TopBottomAdjuster(Edge e) {
        super(null, e);
        this.edge = e;
    }

    @Override
    public final void adjust(float x, float y, float ratio, @NonNull RectF area, float margin) {
        // The dragged left or right edge moves first, then the height is derived from the new
        // width.
        edge.adjustCoordinate(x, y, area, margin, ratio);

        Edge top = Edge.TOP;
        float newTop = top.getCoordinate();
        Edge bottom = Edge.BOTTOM;
        float newBottom = bottom.getCoordinate();
        //Now we have the "old" coordinates based on the drag

        float newHeight = Edge.getWidth() / ratio;
        // Example: width 300 with ratio 1.5 needs height 200; a current height of 160 gives a diff
        // of 20 per side, so the vertical center is kept.
        float newHeightDiff = (newHeight - Edge.getHeight()) / 2f;
        top.setCoordinate(newTop - newHeightDiff);
        bottom.setCoordinate(newBottom + newHeightDiff);
        // Runs only if snapping keeps the rectangle in bounds. Bottom moves by the negated snap
        // amount, and the dragged edge is recomputed from the ratio.
        if (top.isOutsideMargin(area, margin) && !edge.isNewRectangleOutOfBounds(top, area, ratio)) {
            bottom.offset(-top.snapToRect(area));
            edge.adjustCoordinate(ratio);
        }
        // Checked after the top, so a top snap can still be followed by a bottom correction.
        if (bottom.isOutsideMargin(area, margin) && !edge.isNewRectangleOutOfBounds(bottom, area, ratio)) {
            top.offset(-bottom.snapToRect(area));
            edge.adjustCoordinate(ratio);
        }
    }
}
