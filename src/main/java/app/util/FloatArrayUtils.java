package app.util;

import android.graphics.Rect;

import java.util.Arrays;
import java.util.Random;

import graphics.Size2;

/**
 * Number helpers of the video and filter code: tolerant float equality, mapping a 0..1 slider to a
 * range, and fitting a size or rect to an aspect ratio.
 */
public final class FloatArrayUtils {

    /** Shared random source. */
    public static final Holder holder = new Holder();

    public static final class Holder {
        public final Random random = new Random();
    }

    public static final class FloatCompare {
        public static final float EPSILON = 0.00001f;

        public static boolean isEqual(float a, float b) {
            return Math.abs(a - b) < EPSILON;
        }

        public static boolean compare(long a, long b) {
            return a == b;
        }

        public static boolean equal(float a, float b) {
            return isEqual(a, b);
        }
    }

    public static final class RectFit {
        /**
         * Sets rect to the largest rect of aspect (width / height) centred in width x height.
         * Throws IllegalArgumentException for an empty area or an aspect that is not positive.
         */
        public static void fit(Rect rect, int width, int height, double aspect) {
            if (width <= 0 || height <= 0 || !(aspect > 0)) {
                throw new IllegalArgumentException("w=" + width + " h=" + height + " aspect=" + aspect);
            }
            int w = width;
            int h = (int) Math.round(width / aspect);
            if (h > height) {
                h = height;
                w = (int) Math.round(height * aspect);
            }
            int left = (width - w) / 2;
            int top = (height - h) / 2;
            rect.set(left, top, left + w, top + h);
        }
    }

    /** Sorts the values in place, smallest first. */
    public static void sort(float[] values) {
        Arrays.sort(values);
    }

    /** Sorts the values in place, largest first. */
    public static void sortReverse(float[] values) {
        Arrays.sort(values);
        for (int i = 0, j = values.length - 1; i < j; i++, j--) {
            float t = values[i];
            values[i] = values[j];
            values[j] = t;
        }
    }

    /** t in 0..1 mapped linearly onto min..max. */
    public static float mapRange(float t, float min, float max) {
        return min + t * (max - min);
    }

    /** The size of aspect (width / height) that holds about area pixels. */
    public static Size2 computeSize(int area, double aspect) {
        double height = Math.sqrt(area / aspect);
        return new Size2((int) (height * aspect), (int) height);
    }
}
