package util;

public final class DensityUtils {

    public static int dpToPx(float dp) {
        return DisplayUtil.dpToPx(dp);
    }
}
