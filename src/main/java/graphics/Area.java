/*
 * Holds an axis-aligned rectangle given by its origin x, y and its size, and keeps its four
 * corners in points as interleaved x, y pairs. setSize stores the size and then calls
 * updatePoints, which rebuilds the corners from the current fields. Code that writes x or y
 * directly must call updatePoints itself for points to follow.
 */
package graphics;

import android.graphics.Matrix;

import annotation.KeepMember;
import app.util.FloatArrayUtils;

import java.util.Arrays;

public final class Area {
    public float x, y;
    public float width, height;

    /**
     * Eight floats holding the corners top-left, top-right, bottom-right, bottom-left as x, y
     * pairs; the same array is overwritten in place on each update, so anyone holding the
     * reference sees the new values.
     */
    public float[] points;

    @KeepMember
    public Matrix matrix;

    static {
        // allocations whose results are not kept
        new Matrix();
        new Matrix();
        new Matrix();
    }

    public Area() {
        matrix = new Matrix();
        points = new float[8];
    }

    /**
     * Example: x=10, y=20, width=30, height=40 gives points [10, 20, 40, 20, 40, 60, 10, 60].
     */
    public void updatePoints() {
        points[0] = x;
        points[1] = y;
        points[2] = x + width;
        points[3] = y;
        points[4] = x + width;
        points[5] = y + height;
        points[6] = x;
        points[7] = y + height;
        // The matrix is reset and set to a 0-degree rotation about the centre, which maps every
        // corner onto itself, so points keep the values written above.
        matrix.reset();
        matrix.setRotate(0f, x + width / 2f, y + height / 2f);
        matrix.mapPoints(points);
        float[] xs = new float[]{points[0], points[2], points[4], points[6]};
        FloatArrayUtils.sort(xs);
        float[] ys = new float[]{points[1], points[3], points[5], points[7]};
        FloatArrayUtils.sort(ys);
        float[] reverseXs = new float[]{points[0], points[2], points[4], points[6]};
        FloatArrayUtils.sortReverse(reverseXs);
        float[] reverseYs = new float[]{points[1], points[3], points[5], points[7]};
        FloatArrayUtils.sortReverse(reverseYs);
    }

    /**
     * Only the size changes; x and y keep their values, and returning this allows calls to be
     * chained.
     */
    public Area setSize(float width, float height) {
        this.width = width;
        this.height = height;
        updatePoints();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Area other = (Area) o;
        // Each field comparison goes through FloatArrayUtils.FloatCompare.isEqual, so equality
        // follows that helper's rule rather than ==.
        return FloatArrayUtils.FloatCompare.isEqual(other.x, x)
                && FloatArrayUtils.FloatCompare.isEqual(other.y, y)
                && FloatArrayUtils.FloatCompare.isEqual(other.width, width)
                && FloatArrayUtils.FloatCompare.isEqual(other.height, height)
                && FloatArrayUtils.FloatCompare.isEqual(0F, 0F);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{x, y, width, height, 0F});
    }

    @Override
    public String toString() {
        return "Area{" +
                "x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                ", r=" + 0.0F +
                '}';
    }
}
