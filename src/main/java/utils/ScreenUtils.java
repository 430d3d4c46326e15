package utils;

public final class ScreenUtils {
    public static boolean serverEnabled = screen.ScreenUtils.serverEnabled;

    public static int dp2px(float dp) {
        return screen.ScreenUtils.dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return screen.ScreenUtils.dp2px(dp);
    }

    public static int getScreenWidth() {
        return screen.ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return screen.ScreenUtils.getScreenHeight();
    }

    public static boolean isFastClick() {
        return screen.ScreenUtils.isFastClick();
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return util.ScreenUtils.distance(x1, y1, x2, y2);
    }
}
