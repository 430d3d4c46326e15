package m;

/** Density helpers as the crop listener calls them; they go to screen.ScreenUtils. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return screen.ScreenUtils.dp2px(dp);
    }
}
