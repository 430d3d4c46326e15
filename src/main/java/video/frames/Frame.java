package video.frames;

import android.graphics.Bitmap;

/** A decoded frame; bitmap is null for a skipped one. */
public final class Frame {
    public final Bitmap bitmap;
    public final long timeUs;
    public final float ratio;

    public Frame(Bitmap bitmap, long timeUs, float ratio) {
        this.bitmap = bitmap;
        this.timeUs = timeUs;
        this.ratio = ratio;
    }
}
