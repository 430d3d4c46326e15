package crop;

import edge.Edge;

/**
 * The handles of the crop window: four corners, four sides and the centre. Each moves the edges
 * it holds through its adjuster: freely, or keeping an aspect ratio.
 */
public enum CropHandle {
    TOP_LEFT(new DirectionalAdjuster(Edge.TOP, Edge.LEFT)),
    TOP_RIGHT(new DirectionalAdjuster(Edge.TOP, Edge.RIGHT)),
    BOTTOM_LEFT(new DirectionalAdjuster(Edge.BOTTOM, Edge.LEFT)),
    BOTTOM_RIGHT(new DirectionalAdjuster(Edge.BOTTOM, Edge.RIGHT)),
    LEFT(new LeftRightAdjuster(Edge.LEFT)),
    TOP(new TopBottomAdjuster(Edge.TOP)),
    RIGHT(new LeftRightAdjuster(Edge.RIGHT)),
    BOTTOM(new TopBottomAdjuster(Edge.BOTTOM)),
    CENTER(new CenterSnapper());

    public final EdgeAdjuster adjuster;

    CropHandle(EdgeAdjuster adjuster) {
        this.adjuster = adjuster;
    }
}
