package gl;

/** The offscreen frame of {@link GlTexture}, under the name this package's callers use. */
public class GlResource extends GlTexture {
}
