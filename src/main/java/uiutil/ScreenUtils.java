package uiutil;

public final class ScreenUtils {

    public static boolean isFastClick() {
        return screen.ScreenUtils.isFastClick();
    }
}
