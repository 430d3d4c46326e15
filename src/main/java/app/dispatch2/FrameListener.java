package app.dispatch2;

/** Hears an export's frames: the output size once known, then each frame as it is drawn. */
public interface FrameListener {
    void onSizeChanged(int width, int height);

    void onFrame();
}
