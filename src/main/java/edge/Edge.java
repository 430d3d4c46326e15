package edge;

import android.graphics.RectF;

import com.edmodo.cropper.util.AspectRatioUtil;

/**
 * The four edges of the crop window, each holding its coordinate (x for LEFT and RIGHT, y for TOP
 * and BOTTOM) in view pixels. The window is never made smaller than MIN_CROP_LENGTH_PX.
 */
public enum Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    public static final int MIN_CROP_LENGTH_PX = 40;

    private float coordinate;

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    public void offset(float distance) {
        coordinate += distance;
    }

    public float getCoordinate() {
        return coordinate;
    }

    public static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    public static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }

    /**
     * Moves this edge to the touch (x, y), snapping onto the area's side within snapRadius and
     * keeping the window at least MIN_CROP_LENGTH_PX (scaled by aspectRatio) across.
     */
    public void adjustCoordinate(float x, float y, RectF area, float snapRadius, float aspectRatio) {
        switch (this) {
            case LEFT:
                if (x - area.left < snapRadius) {
                    coordinate = area.left;
                } else {
                    coordinate = Math.min(x, Math.min(RIGHT.coordinate - MIN_CROP_LENGTH_PX,
                            (RIGHT.coordinate - x) / aspectRatio <= MIN_CROP_LENGTH_PX ? RIGHT.coordinate - MIN_CROP_LENGTH_PX * aspectRatio : Float.POSITIVE_INFINITY));
                }
                break;
            case TOP:
                if (y - area.top < snapRadius) {
                    coordinate = area.top;
                } else {
                    coordinate = Math.min(y, Math.min(BOTTOM.coordinate - MIN_CROP_LENGTH_PX,
                            (BOTTOM.coordinate - y) * aspectRatio <= MIN_CROP_LENGTH_PX ? BOTTOM.coordinate - MIN_CROP_LENGTH_PX / aspectRatio : Float.POSITIVE_INFINITY));
                }
                break;
            case RIGHT:
                if (area.right - x < snapRadius) {
                    coordinate = area.right;
                } else {
                    coordinate = Math.max(x, Math.max(LEFT.coordinate + MIN_CROP_LENGTH_PX,
                            (x - LEFT.coordinate) / aspectRatio <= MIN_CROP_LENGTH_PX ? LEFT.coordinate + MIN_CROP_LENGTH_PX * aspectRatio : Float.NEGATIVE_INFINITY));
                }
                break;
            default:
                if (area.bottom - y < snapRadius) {
                    coordinate = area.bottom;
                } else {
                    coordinate = Math.max(y, Math.max(TOP.coordinate + MIN_CROP_LENGTH_PX,
                            (y - TOP.coordinate) * aspectRatio <= MIN_CROP_LENGTH_PX ? TOP.coordinate + MIN_CROP_LENGTH_PX / aspectRatio : Float.NEGATIVE_INFINITY));
                }
                break;
        }
    }

    /** Places this edge so the window has aspectRatio (width / height), the other edges kept. */
    public void adjustCoordinate(float aspectRatio) {
        coordinate = aspectCoordinate(LEFT.coordinate, TOP.coordinate, RIGHT.coordinate, BOTTOM.coordinate, aspectRatio);
    }

    /**
     * Whether snapping edge (perpendicular to this one) onto the area, and then placing this edge
     * for aspectRatio, would leave the window outside the area.
     */
    public boolean isNewRectangleOutOfBounds(Edge edge, RectF area, float aspectRatio) {
        if ((edge.ordinal() - ordinal()) % 2 == 0) {
            return true;
        }
        float offset = edge.sideOf(area) - edge.coordinate;
        float[] c = {LEFT.coordinate, TOP.coordinate, RIGHT.coordinate, BOTTOM.coordinate};
        c[edge.ordinal()] = edge.sideOf(area);
        c[(edge.ordinal() + 2) % 4] -= offset;
        c[ordinal()] = aspectCoordinate(c[0], c[1], c[2], c[3], aspectRatio);
        return c[1] < area.top || c[0] < area.left || c[3] > area.bottom || c[2] > area.right;
    }

    /** Moves this edge onto the area's side; returns how far it moved. */
    public float snapToRect(RectF area) {
        float old = coordinate;
        coordinate = sideOf(area);
        return coordinate - old;
    }

    /** Whether this edge is within margin of the area's side (or beyond it). */
    public boolean isOutsideMargin(RectF area, float margin) {
        switch (this) {
            case LEFT:
                return coordinate - area.left < margin;
            case TOP:
                return coordinate - area.top < margin;
            case RIGHT:
                return area.right - coordinate < margin;
            default:
                return area.bottom - coordinate < margin;
        }
    }

    private float sideOf(RectF area) {
        switch (this) {
            case LEFT:
                return area.left;
            case TOP:
                return area.top;
            case RIGHT:
                return area.right;
            default:
                return area.bottom;
        }
    }

    private float aspectCoordinate(float left, float top, float right, float bottom, float aspectRatio) {
        switch (this) {
            case LEFT:
                return AspectRatioUtil.calculateLeft(top, right, bottom, aspectRatio);
            case TOP:
                return AspectRatioUtil.calculateTop(left, right, bottom, aspectRatio);
            case RIGHT:
                return AspectRatioUtil.calculateRight(left, top, bottom, aspectRatio);
            default:
                return AspectRatioUtil.calculateBottom(left, top, right, aspectRatio);
        }
    }
}
