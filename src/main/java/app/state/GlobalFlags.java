package app.state;

/** Flags one screen leaves for the next. */
public final class GlobalFlags {
    /** The user left the frame-rate screen with the video not converted. */
    public static boolean leftUnconverted;
}
