package image;

/** The photo holder {@link engine.ImageEngine}, under the name this package's callers use. */
public class ImageEngine extends engine.ImageEngine {
    private ImageEngine() {
    }
}
