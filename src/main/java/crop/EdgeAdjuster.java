package crop;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import edge.Edge;
import edge.EdgePair;

/**
 * Helper class that will move the two edges which are being
 * dragged and adjust the coordinates to account for aspect ratio meaning.
 */
public abstract class EdgeAdjuster {
    public Edge startEdge;
    public Edge endEdge;

    public EdgePair edgePair;

    /**
     * Either edge may be null; subclasses pass null for the slot they do not use.
     */
    public EdgeAdjuster(Edge first, Edge second) {
        this.startEdge = first;
        this.endEdge = second;
        // Primary and secondary start as first and second; DirectionalAdjuster reorders them on
        // each drag.
        this.edgePair = new EdgePair(first, second);
    }

    /**
     * Update the position of the two edges to match aspect ratio
     */
    public abstract void adjust(float x, float y, float ratio, @NonNull RectF area, float margin);

    /**
     * Just drag the edges without any care for aspect ratio.
     */
    public void adjustEdges(float x, float y, @NonNull RectF area, float margin) {
        EdgePair edges = this.edgePair;
        Edge primary = edges.primary;
        Edge secondary = edges.secondary;
        // Each non-null edge follows the touch on its own, with a fixed ratio of 1 passed.
        if (primary != null) primary.adjustCoordinate(x, y, area, margin, 1);
        if (secondary != null) secondary.adjustCoordinate(x, y, area, margin, 1);
    }
}
