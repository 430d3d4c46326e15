package curve;

import android.graphics.PointF;

/**
 * A cubic Bézier curve over four control points, held as the polynomial
 * B(u) = constCoef + linearCoef u + quadCoef u² + cubicCoef u³, with its arc length.
 */
public final class CubicBezier {
    private static final int STEPS = 32;

    public final PointF constCoef;
    public final PointF linearCoef;
    public final PointF quadCoef;
    public final PointF cubicCoef;
    /** Arc length of the whole curve. */
    public final float length;

    public CubicBezier(PointF[] points) {
        PointF p0 = points[0], p1 = points[1], p2 = points[2], p3 = points[3];
        constCoef = new PointF(p0.x, p0.y);
        linearCoef = new PointF(3 * (p1.x - p0.x), 3 * (p1.y - p0.y));
        quadCoef = new PointF(3 * (p0.x - 2 * p1.x + p2.x), 3 * (p0.y - 2 * p1.y + p2.y));
        cubicCoef = new PointF(p3.x - p0.x + 3 * (p1.x - p2.x), p3.y - p0.y + 3 * (p1.y - p2.y));
        length = arcLength(1f);
    }

    /** The squared speed |B'(u)|² at u. */
    public float arcLengthDerivative(float u) {
        float dx = linearCoef.x + 2 * quadCoef.x * u + 3 * cubicCoef.x * u * u;
        float dy = linearCoef.y + 2 * quadCoef.y * u + 3 * cubicCoef.y * u * u;
        return dx * dx + dy * dy;
    }

    /** Arc length from 0 to u (Simpson's rule over STEPS intervals). */
    public float arcLength(float u) {
        float h = u / STEPS;
        float sum = speed(0f) + speed(u);
        for (int i = 1; i < STEPS; i++) {
            sum += (i % 2 == 1 ? 4 : 2) * speed(i * h);
        }
        return sum * h / 3f;
    }

    private float speed(float u) {
        return (float) Math.sqrt(arcLengthDerivative(u));
    }
}
