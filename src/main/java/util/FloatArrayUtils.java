package util;

public final class FloatArrayUtils {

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
