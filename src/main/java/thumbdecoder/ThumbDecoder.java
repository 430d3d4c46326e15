package thumbdecoder;

import android.graphics.Bitmap;

/** Decodes thumbnail frames of one video: init, seek, capture the current frame, release. */
public interface ThumbDecoder {

    boolean initDecoder(int decodeHeight, Bitmap.Config colorConfig);

    long seekTo(long position, int discardGopFrame);

    Bitmap captureFrame();

    void release();
}
