package crop;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import edge.Edge;

/**
 * Helper class that will move the two edges
 * in the direction they are being dragged to examine which edge is can no longer move
 * and then snap to the image.
 * The non-moving edge will then be adjusted to keep the aspect ratio.
 */
public final class DirectionalAdjuster extends EdgeAdjuster {

    /**
     * @param edge1 first edge that is dragged
     * @param edge2 second edge that is dragged
     */
    public DirectionalAdjuster(Edge edge1, Edge edge2) {
        super(edge1, edge2);
    }

    @Override
    public final void adjust(float x, float y, float ratio, @NonNull RectF area, float margin) {

        // End edge is left or right and start edge is top or bottom; the other edges keep their
        // current coordinates.
        float left = endEdge == Edge.LEFT ? x : Edge.LEFT.getCoordinate();
        float top = startEdge == Edge.TOP ? y : Edge.TOP.getCoordinate();
        float right = endEdge == Edge.RIGHT ? x : Edge.RIGHT.getCoordinate();
        float bottom = startEdge == Edge.BOTTOM ? y : Edge.BOTTOM.getCoordinate();

        float newWidth = right - left;
        float newHeight = bottom - top;
        float newRatio = newWidth / newHeight;

        // decide based on ratio which edge is dominant
        if (newRatio > ratio) {
            edgePair.primary = endEdge;
            edgePair.secondary = startEdge;
        } else {
            edgePair.primary = startEdge;
            edgePair.secondary = endEdge;
        }
        Edge dominantEdge = edgePair.primary;
        Edge nonDominantEdge = edgePair.secondary;

        // The dominant edge follows the touch; the other edge is recomputed from the ratio.
        dominantEdge.adjustCoordinate(x, y, area, margin, ratio);

        nonDominantEdge.adjustCoordinate(ratio);

        // If the derived edge leaves the area, it is snapped and the dominant edge is recomputed,
        // so the ratio wins over following the finger.
        if (nonDominantEdge.isOutsideMargin(area, margin)) {
            nonDominantEdge.snapToRect(area);
            dominantEdge.adjustCoordinate(ratio);
        }
    }

}
