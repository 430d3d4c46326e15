package app.config;

/**
 * Encoder defaults of an export: the bits per pixel per frame a bitrate is derived from
 * (width * height * frame rate * bitsPerPixel) and the frame rate used when a source reports none.
 */
public final class ExportConfig {
    public final float bitsPerPixel;
    public final float fallbackFrameRate;

    public ExportConfig(float bitsPerPixel, float fallbackFrameRate) {
        this.bitsPerPixel = bitsPerPixel;
        this.fallbackFrameRate = fallbackFrameRate;
    }
}
