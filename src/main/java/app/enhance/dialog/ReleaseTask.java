package app.enhance.dialog;

import android.graphics.Bitmap;

import app.detect.video.PortraitSegmentVideoDecoder;

/** Runs on the decoder's thread once its codec is released: frees the segmentation mask. */
public final class ReleaseTask implements Runnable {
    public final PortraitSegmentVideoDecoder decoder;
    public final int kind;

    public ReleaseTask(PortraitSegmentVideoDecoder decoder, int kind) {
        this.decoder = decoder;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Bitmap mask = decoder.maskBitmap;
        decoder.maskBitmap = null;
        if (mask != null && !mask.isRecycled()) {
            mask.recycle();
        }
    }
}
