/*
 * Helpers over 1-based integer codes where 0 means missing.
 */
package media.codec;

public final class EnumHelper {
    public static final int[] SEQUENCE = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};

    /**
     * A code of 0 throws NullPointerException.
     */
    public static boolean matches(int v, int c) {
        if (v == 0) {
            throw new NullPointerException();
        } else {
            return v == c;
        }
    }

    public static int toIndex(int e) {
        if (e == 0) {
            throw new NullPointerException();
        } else {
            // Converts 1-based to 0-based, e.g. 3 gives 2.
            return e - 1;
        }
    }

    public static int[] copyOf(int count) {
        int[] result = new int[count];
        // count above 17 throws, e.g. copyOf(3) gives {1, 2, 3}.
        System.arraycopy(SEQUENCE, 0, result, 0, count);
        return result;
    }
}
