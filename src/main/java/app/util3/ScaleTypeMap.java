/*
 * Builds the lookup table that scaleAndCrop reads at scaleType - 1 to choose its scale and crop
 * branch.
 */
package app.util3;

import media.codec.EnumHelper;

// maps the scale type values of BitmapUtil.scaleAndCrop to its switch cases
public final class ScaleTypeMap {
    public static final int[] scaleTypeMap = new int[EnumHelper.copyOf(5).length];

    static {
        // Each slot is set in its own try, so a NoSuchFieldError leaves only that slot 0, the
        // default branch.
        try {
            scaleTypeMap[EnumHelper.toIndex(1)] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            scaleTypeMap[EnumHelper.toIndex(2)] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            scaleTypeMap[EnumHelper.toIndex(4)] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            scaleTypeMap[EnumHelper.toIndex(3)] = 4;
        } catch (NoSuchFieldError e4) {
        }
    }
}
