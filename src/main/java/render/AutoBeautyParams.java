package render;

import java.util.Arrays;

/**
 * The auto-beauty strengths the beauty shader reads, 11 slots in shader order (slot 0 unused; 1
 * acne, 2 smooth, 3 even, 4 texture, 5 teeth, 6 eye bag, 7 nasolabial, 8 brighten, 9 highlight,
 * 10 matte), each 0..1. All zero means no beauty.
 */
public final class AutoBeautyParams {
    public static final int COUNT = 11;

    public static final float[] values = new float[COUNT];

    private AutoBeautyParams() {
    }

    public static synchronized void reset() {
        Arrays.fill(values, 0f);
    }

    /** Copies the given strengths; slots beyond the array keep their value. */
    public static synchronized void setValue(float[] params) {
        System.arraycopy(params, 0, values, 0, Math.min(params.length, COUNT));
    }
}
