package config;

/** Switches of the server client: off keeps every job on the device. */
public final class ScreenUtils {
    /** Whether video jobs may go to the server. */
    public static boolean enabled = true;
    /** Whether photo jobs may go to the server. */
    public static boolean serverEnabled = true;

    private ScreenUtils() {
    }
}
