package app.video;

import android.media.MediaCodec;

/**
 * A decoder's frame callback that decides, for each decoded buffer, whether it is rendered to the
 * output surface (true) or dropped.
 */
public interface FrameRenderer extends VideoDecoder.FrameCallback {
    boolean onOutputBuffer(MediaCodec.BufferInfo info);
}
