/*
 * Static helpers for 2D geometry: a point at a given fraction of a cubic Bézier's arc length,
 * in-place rotation of a point about an origin, and reading or writing a PointF at an index in an
 * interleaved x,y float array. UNIT_QUAD describes a full quad as two triangles.
 */
package geometry;

import android.graphics.PointF;

import androidx.core.util.Pair;

import com.android.billingclient.api.TaggedLogger;

import curve.CubicBezier;

public final class Geometry {
    static {
        new Pair<>(new float[]{
                -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f,
                1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f},
                new float[]{
                        0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f,
                        1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f});
    }

    /**
     * Two four-vertex arrays in the same corner order, one spanning 0..1 and the other −1..1, with
     * indices 0,1,2 and 1,2,3 forming the quad's two triangles.
     */
    public static final MeshData UNIT_QUAD = new MeshData(new float[]{
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 1.0f, 1.0f, 1.0f},
            new float[]{
                    -1.0f, -1.0f, 1.0f, -1.0f,
                    -1.0f, 1.0f, 1.0f, 1.0f},
            new short[]{0, 1, 2, 1, 2, 3});

    /**
     * progress is a fraction of the total length. Up to three Newton steps move the parameter so
     * that arcLength(u) approaches progress × length, stopping early when the speed is at most
     * 0.001 to avoid dividing by nearly zero. The curve polynomial is then evaluated at the
     * refined u.
     */
    public static PointF cubicPoint(PointF[] points, float progress) {
        CubicBezier bezier = new CubicBezier(points);
        float dist = bezier.length * progress;
        // refine the parameter so the arc length matches the requested fraction
        for (int i = 0; i < 3; ++i) {
            float speed = TaggedLogger.sqrt(bezier.arcLengthDerivative(progress));
            if (!(speed > 0.001)) {
                break;
            }
            progress -= (bezier.arcLength(progress) - dist) / speed;
        }

        float u = progress, u2 = u * u, u3 = u * u2;
        PointF c = bezier.constCoef;
        PointF l = bezier.linearCoef;
        PointF q = bezier.quadCoef;
        PointF cubic = bezier.cubicCoef;
        return new PointF(
                c.x + l.x * u + q.x * u2 + cubic.x * u3,
                c.y + l.y * u + q.y * u2 + cubic.y * u3);
    }

    /**
     * Rotates target in place about origin. rotatedX is held back so target.x is still the old
     * value while y is computed; for example, (1,0) rotated by π/2 about (0,0) becomes (0,1).
     */
    public static void rotatePoint(Point2D target, double radians, Point2D origin) {
        double x = target.x - origin.x;
        double y = target.y - origin.y;
        double rotatedX = x * Math.cos(radians) - y * Math.sin(radians) + origin.x;
        x = target.x - origin.x;
        y = target.y - origin.y;
        target.y = x * Math.sin(radians) + y * Math.cos(radians) + origin.y;
        target.x = rotatedX;
    }

    /**
     * Point i occupies coords[2i] and coords[2i+1]; index 3 writes slots 6 and 7.
     */
    public static void setPoint(float[] coords, int index, PointF point) {
        index *= 2;
        coords[index] = point.x;
        ++index;
        coords[index] = point.y;
    }

    public static PointF getPoint(float[] coords, int index) {
        index *= 2;
        float x = coords[index];
        ++index;
        float y = coords[index];
        return new PointF(x, y);
    }
}
