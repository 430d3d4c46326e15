package geometry;

import android.graphics.PointF;

/** Point arithmetic for the body-shape outlines. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(b.x - a.x, b.y - a.y);
    }

    /** The point at fraction t of the way from a to b: 0.5 is the midpoint, a negative t lies beyond a. */
    public static PointF pointBetween(PointF a, PointF b, float t) {
        return new PointF(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
    }

    /** The point at distance from center in the direction angle (radians). */
    public static PointF pointAtAngle(PointF center, float angle, float distance) {
        return new PointF(center.x + distance * (float) Math.cos(angle), center.y + distance * (float) Math.sin(angle));
    }
}
