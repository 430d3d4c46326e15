/*
 * Wraps a native video decoder, addressed through a handle, that turns frames of one video file
 * into Bitmaps. initDecoder must succeed before any other call, because every query, seek and
 * decode passes the handle straight to native code without checking it. A caller usually seeks,
 * which can use the key-frame queries to pick a target, and then calls captureFrame to get a new
 * Bitmap. release frees the native side and sets the handle back to zero, and finalize calls
 * release again as a fallback.
 */
package com.prilaren.vavcomposition.thumb.extractor.simpleDecoder;

import android.graphics.Bitmap;
import android.util.Log;

import app.media.MediaMetadata;
import app.media.MediaType2;

public class SimpleFFThumbDecoder implements thumbdecoder.ThumbDecoder {

    /**
     * Zero means there is no native decoder. isInitialized, initDecoder and release all branch on
     * this value, and every other method passes it unchecked to native code.
     */
    public long nativeHandle = 0;

    public final String videoPath;
    public final MediaMetadata mediaReader;

    public SimpleFFThumbDecoder(String videoPath) {
        this.videoPath = videoPath;
        mediaReader = new MediaMetadata(MediaType2.VIDEO, videoPath, null, 0);
    }

    /**
     * Allocates a fresh Bitmap on each call, sized from the native decode width and height and
     * using the native colour config, then fills it with the frame at the current position. The
     * caller owns the result and can keep it.
     */
    public final Bitmap captureFrame() {
        long r = System.currentTimeMillis();
        int width = getDecodeWidth();
        int height = getDecodeHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, getDecodeColorConfig());
        decodeCurrentFrame(bitmap);
        return bitmap;
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            super.finalize();
            // Calling release here after an explicit release does nothing, because release returns
            // early once the handle is zero; an Exception thrown here is logged and not rethrown.
            release();
        } catch (Exception e) {
            Log.e("SimpleFFThumbDecoder", "finalize: ", e);
        }
    }

    /**
     * A second call while initialized throws rather than replacing the live handle. On any failure
     * the handle is destroyed and reset to 0, so the method returns false, isInitialized stays
     * false, and the call can be retried.
     */
    public final boolean initDecoder(int decodeHeight, Bitmap.Config colorConfig) {
        if (isInitialized()) {
            throw new IllegalStateException("has initialized.");
        }
        nativeHandle = nativeCreate(videoPath);
        if (nativeHandle == 0) {
            return false;
        }

        // These checks come after creation because the colour-config check needs a live handle; a
        // height such as 0 or -1 is rejected here too.
        if (decodeHeight <= 0 || !nativeIsColorConfigSupported(nativeHandle, colorConfig)
        ) {
            nativeDestroy(nativeHandle);
            nativeHandle = 0;
            return false;
        }

        boolean res = nativeInit(nativeHandle, decodeHeight, colorConfig);
        if (!res) {
            nativeDestroy(nativeHandle);
            nativeHandle = 0;
        }
        return res;
    }

    public final void release() {
        if (!isInitialized()) {
            return;
        }

        // The decoder is released before the handle is destroyed, and zeroing the handle
        // afterwards makes repeated calls harmless.
        nativeRelease(nativeHandle);
        nativeDestroy(nativeHandle);
        nativeHandle = 0;
    }

    private native long nativeCreate(String videoPath);

    private native void nativeDestroy(long nativeHandle);

    private native boolean nativeInit(long nativeHandle, int decodeHeight, Bitmap.Config colorConfig);

    private native void nativeRelease(long nativeHandle);

    private native void nativeDecodeCurFrame(long nativeHandle, Bitmap outRGBA);

    private native long nativeSeekTo(long nativeHandle, long position, int discardGopFrame);

    private native long nativeCurPosition(long nativeHandle);

    private native int nativeGetDecodeWidth(long nativeHandle);

    private native int nativeGetDecodeHeight(long nativeHandle);

    private native Bitmap.Config nativeGetDecodeColorConfig(long nativeHandle);

    private native boolean nativeIsColorConfigSupported(long nativeHandle, Bitmap.Config config);

    private native boolean nativeReachEnd(long nativeHandle);

    private native long nativeGetNextKeyFrameTime(long nativeHandle, long currentTime);

    private native long nativeGetLastKeyFrameTime(long nativeHandle);

    private native long nativeGetAvgKeyFrameGap(long nativeHandle);

    /**
     * This accessor and those below do not check isInitialized, so they are valid only between a
     * successful initDecoder and release.
     */
    public final long getCurrentPosition() {
        return nativeCurPosition(nativeHandle);
    }

    public final void decodeCurrentFrame(Bitmap outRGBA) {
        nativeDecodeCurFrame(nativeHandle, outRGBA);
    }

    public final long getAvgKeyFrameGap() {
        return nativeGetAvgKeyFrameGap(nativeHandle);
    }

    public final Bitmap.Config getDecodeColorConfig() {
        return nativeGetDecodeColorConfig(nativeHandle);
    }

    public final int getDecodeHeight() {
        return nativeGetDecodeHeight(nativeHandle);
    }

    public final int getDecodeWidth() {
        return nativeGetDecodeWidth(nativeHandle);
    }

    public final long getLastKeyFrameTime() {
        return nativeGetLastKeyFrameTime(nativeHandle);
    }

    public final long getNextKeyFrameTime(long currentTime) {
        return nativeGetNextKeyFrameTime(nativeHandle, currentTime);
    }

    public final boolean isInitialized() {
        return nativeHandle != 0;
    }

    public final boolean isReachEnd() {
        return nativeReachEnd(nativeHandle);
    }

    /**
     * Passes the position and the discardGopFrame flag unchanged and returns the native result.
     */
    public final long seekTo(long position, int discardGopFrame) {
        return nativeSeekTo(nativeHandle, position, discardGopFrame);
    }
}
