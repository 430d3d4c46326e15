package lib.common.util;

/** Screen size and density helpers as the tips dialogs call them; they go to screen.ScreenUtils. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return screen.ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return screen.ScreenUtils.getScreenHeight();
    }

    public static int dpToPx(float dp) {
        return screen.ScreenUtils.dp2px(dp);
    }
}
