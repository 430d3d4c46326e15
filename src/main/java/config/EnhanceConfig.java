package config;

/** How enhancement jobs are sent to the server. */
public final class EnhanceConfig {
    /** 1 uploads the single image file; any other mode uploads the images zipped from a folder. */
    public static int serverMode = 1;

    private EnhanceConfig() {
    }
}
