package app.util3;

/** One pixel's channels, each 0..255, as ImageBlurUtil samples and rewrites them. */
public final class PixelColor {
    public int red;
    public int green;
    public int blue;
    public int alpha;

    public PixelColor(int red, int green, int blue, int alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
