package video.frames;

import android.graphics.Bitmap;

/**
 * The frame shown at timeUs: the bitmap decoded at keyFrameUs, shared by every segment of that
 * keyframe; null for a skipped one.
 */
public final class Segment {
    public final Bitmap bitmap;
    public final long keyFrameUs;
    public final long timeUs;
    public final float ratio;

    public Segment(Bitmap bitmap, long keyFrameUs, long timeUs, float ratio) {
        this.bitmap = bitmap;
        this.keyFrameUs = keyFrameUs;
        this.timeUs = timeUs;
        this.ratio = ratio;
    }
}
