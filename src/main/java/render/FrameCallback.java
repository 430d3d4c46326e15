package render;

/** Told the time of the frame that is now current, in microseconds. */
public interface FrameCallback {
    void onTimeUpdate(long time);
}
