/*
 * Plain geometry helpers: a centred aspect-ratio box inside a view, the distance between two
 * points, 3-component cross and dot products, and a vector-by-3x3 matrix product. Two small
 * mutable holders, FloatRect and FloatSize, carry rectangles and sizes. The helpers allocate and
 * return new arrays or rects, while the holders expose public fields that callers change in place.
 */
package app.util3;

import java.io.Serializable;

public final class GeometryUtil {
    /**
     * 计算矩形内部 ratio 宽高比的最大矩形（居中）
     */
    public static GeometryUtil.FloatRect fitRect(float vw, float vh, float ratio) {
        // A view wider than the ratio fills the height and centres horizontally: vw=200, vh=100,
        // ratio=1 gives rw=100 and rect (50,0,100,100). Otherwise the width is filled, so vw=100,
        // vh=200 gives (0,50,100,100).
        if (vw / vh > ratio) {
            float rw = ratio * vh;
            return new GeometryUtil.FloatRect(vw / 2.0F - rw / 2.0F, 0.0F, rw, vh);
        } else {
            float rh = vw / ratio;
            return new GeometryUtil.FloatRect(0.0F, vh / 2.0F - rh / 2.0F, vw, rh);
        }
    }

    /**
     * 计算两点距离
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        float x = x2 - x1;
        float y = y2 - y1;
        return (float) Math.sqrt((x * x + y * y));
    }

    public static float[] cross(float[] m, float[] n) {
        // Computes m × n for 3-element arrays; only the first three entries of each are read.
        float[] vec = new float[]{m[1] * n[2] - n[1] * m[2],
                n[0] * m[2] - m[0] * n[2],
                m[0] * n[1] - n[0] * m[1]};
        return vec;
    }

    public static float dot(float[] m, float[] n) {
        return m[0] * n[0] + m[1] * n[1] + m[2] * n[2];
    }

    public static float[] multiplyMatrix(float[] v, float[] m) {
        float[] u = new float[3];
        // Treats m as a row-major 3x3 and v as a row vector, so u[j] = Σ v[i]·m[3i+j]; with m the
        // identity, u equals v.
        u[0] = v[0] * m[0] + v[1] * m[3] + v[2] * m[6];
        u[1] = v[0] * m[1] + v[1] * m[4] + v[2] * m[7];
        u[2] = v[0] * m[2] + v[1] * m[5] + v[2] * m[8];

        return u;
    }

    public static final class FloatRect implements Serializable {
        public float x;
        public float y;
        public float width;
        public float height;

        public FloatRect() {
        }

        public FloatRect(GeometryUtil.FloatRect r) {
            this(r.x, r.y, r.width, r.height);
        }

        public FloatRect(float x, float y, float w, float h) {
            super();

            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
        }

        public final float getBottom() {
            return this.y + this.height;
        }

        public final float getLeft() {
            return this.x;
        }

        public final float getRight() {
            return this.x + this.width;
        }

        public final float getTop() {
            return this.y;
        }

        /**
         * The Int accessors cast, which truncates toward zero: a height of 2.9 gives 2 and -0.5
         * gives 0.
         */
        public final int hInt() {
            return (int) this.height;
        }

        public void init(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
        }

        public String toString() {
            String s = String.format("[%.2f,%.2f, %.2f,%.2f]", new Object[]{Float.valueOf(this.x), Float.valueOf(this.y), Float.valueOf(this.width), Float.valueOf(this.height)});
            return s;
        }

        public final int wInt() {
            return (int) this.width;
        }

        public final int xInt() {
            return (int) this.x;
        }

        public final int yInt() {
            return (int) this.y;
        }

        /**
         * Compares all four fields with exact float equality, so rects that differ only by
         * rounding are unequal.
         */
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof GeometryUtil.FloatRect) {
                GeometryUtil.FloatRect r = (GeometryUtil.FloatRect) obj;
                return this.x == r.x && this.y == r.y && this.width == r.width && this.height == r.height;
            } else {
                return false;
            }
        }
    }

    public static final class FloatSize implements Serializable {
        public float width;
        public float height;

        public FloatSize(float w, float h) {
            this.width = w;
            this.height = h;
        }

        public void init(float w, float h) {
            this.width = w;
            this.height = h;
        }
    }
}
