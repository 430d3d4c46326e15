package ui;

public final class ScreenUtils {
    /** Where the current purchase was started from, for the purchase report. */
    public static String purchaseSource;

    /** True while a tap has just started (inside the fast-click window): the new one is dropped. */
    public static boolean getStarted() {
        return screen.ScreenUtils.isFastClick();
    }

    /** "message expected:<e> but was:<a>", the message and its space left out when empty. */
    public static String format(String message, Object expected, Object actual) {
        String prefix = message != null && !message.isEmpty() ? message + " " : "";
        return prefix + "expected:<" + expected + "> but was:<" + actual + ">";
    }
}
