package config;

/** Limits of image decoding. */
public final class ImageConfig {
    /** The longest side, in pixels, an image is decoded to for editing. */
    public static int maxDecodeSize = 4096;

    private ImageConfig() {
    }
}
