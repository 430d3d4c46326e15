package fbo;

/** An offscreen framebuffer with its own texture: {@link gl.FrameBuffer} under the name these callers use. */
public class FboHolder extends gl.FrameBuffer {
}
