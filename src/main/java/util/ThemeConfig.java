package util;

/** The icon style the screens draw their toolbar badges in (0: the default style). */
public final class ThemeConfig {
    public static int mode;

    private ThemeConfig() {
    }
}
