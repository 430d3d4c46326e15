package util;

import java.util.Arrays;

public final class FloatArrayUtils {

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

    public static final class FloatCompare {
        public static final float EPSILON = 0.00001f;

        public static boolean isEqual(float a, float b) {
            return Math.abs(a - b) <= EPSILON;
        }

        public static boolean equal(float a, float b) {
            return isEqual(a, b);
        }
    }
}
