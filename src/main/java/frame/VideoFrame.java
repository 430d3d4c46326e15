package frame;

/** A frame a player renders into: a window surface (BufferFrame) or an offscreen texture (GlResource). */
public interface VideoFrame {
    int getWidth();

    int getHeight();
}
