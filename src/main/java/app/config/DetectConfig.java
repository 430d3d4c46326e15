package app.config;

/** Settings of the online face detection. */
public final class DetectConfig {
    /**
     * Set when detection is sent the original image, so its landmarks need no scaling; otherwise
     * the smaller detection image is sent and the landmarks are scaled up to the original.
     */
    public static boolean useOriginalSize;

    private DetectConfig() {
    }
}
