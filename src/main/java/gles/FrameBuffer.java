package gles;

/** The offscreen framebuffer of {@link gl.FrameBuffer}, under the name this package's callers use. */
public class FrameBuffer extends gl.FrameBuffer {
}
