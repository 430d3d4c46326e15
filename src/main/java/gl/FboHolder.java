package gl;

/** The offscreen framebuffer of {@link fbo.FboHolder}, under the name this package's callers use. */
public class FboHolder extends fbo.FboHolder {
}
