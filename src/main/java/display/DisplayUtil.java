package display;

/** dp to pixel conversion; see ScreenUtils. */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    /** Rounds to the nearest pixel: 10dp at density 2.625 gives 26. */
    public static int dp2px(float dp) {
        return ScreenUtils.dp2px(dp);
    }
}
