package frame;

/** An offscreen texture frame ({@link gl.GlTexture}) that players render into. */
public class GlResource extends gl.GlTexture implements VideoFrame {
}
