/*
 * Java front end for a native software video player, which is created in the constructor and
 * addressed by nativeObj. setDataSource only stores the path; prepare hands that path and the
 * precise flag to native code, so setDataSource must come first. The native side measures time in
 * seconds as doubles, while this class takes and returns microseconds, multiplying or dividing by
 * 1,000,000 and rounding. Seek completion reaches the listener either through onSeekCompletion or
 * through onFrameAvailable, and both report only the requested seek time.
 */
package com.prilaren.vavcomposition.video.softdecoder;

import android.text.TextUtils;
import android.view.Surface;

import player.PlayErrorListener;
import player.SeekCompleteListener;

import codec.VideoPlayer;

public class SDecoder implements VideoPlayer {

    private static final String TAG = "SDecoder";

    /**
     * Set once by the constructor and passed to every native call; release does not change it.
     */
    private long nativeObj;
    private SeekCompleteListener seekCompletionListener;
    /**
     * Fixed at construction and used only when prepare is called.
     */
    private boolean precise;

    private String videoPath;
    private Surface surface;

    public SDecoder(boolean precise) {
        this.nativeObj = nativeInit();
        this.precise = precise;
    }

    private void onSeekCompletion(double currentSeekTime, double frameTime) {
        if (seekCompletionListener != null) {
            // The listener receives the requested seek time in microseconds. For example, 1.25
            // seconds becomes 1250000, and frameTime does not reach the listener.
            long currentSeekUs = Math.round(currentSeekTime * 1000000);
            long frameUs = Math.round(frameTime * 1000000);
            seekCompletionListener.onSeekComplete(currentSeekUs);
        }
    }

    public native long nativeInit();

    @Override
    public void setDataSource(String path) {
        videoPath = path;
    }

    @Override
    public void setSize(int width, int height, float speed) {
        nativeSetSurfaceSize(nativeObj, width, height, speed);
    }

    @Override
    public void setOnSeekCompletionListener(SeekCompleteListener listener) {
        seekCompletionListener = listener;
    }

    @Override
    public void onFrameAvailable() {
        if (seekCompletionListener != null) {
            // Reads both times from the native object and converts them the same way as
            // onSeekCompletion. Only the seek time is passed on, and nothing happens if no
            // listener is set.
            long currentSeekUs = Math.round(nativeGetCurrentSeekTime(nativeObj) * 1000000);
            long frameUs = Math.round(nativeGetCurFrameTime(nativeObj) * 1000000);
            seekCompletionListener.onSeekComplete(currentSeekUs);
        }
    }

    public void setOnPlayErrorListener(PlayErrorListener listener) {
    }

    @Override
    public boolean prepare() {
        // A null or empty path returns false without calling native code.
        if (TextUtils.isEmpty(videoPath)) {
            return false;
        }
        return nativePrepare(nativeObj, videoPath, precise);
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        nativeSetSurface(nativeObj, surface);
    }

    @Override
    public void seekTo(long position, boolean immediate) {
        // Converts microseconds to seconds: 2500000 becomes 2.5, and 33 becomes 0.000033.
        nativeSeek(nativeObj, position * 1.0 / 1000000, immediate);
    }

    public void stopUserSeek() {
        nativeStopUserSeek(nativeObj);
    }

    public void preSeekTo(long position) {

    }

    @Override
    public void release() {
        long now = System.currentTimeMillis();
        // Frees the native player and then asks the JVM to run garbage collection.
        nativeRelease(nativeObj);
        System.gc();
    }

    public int getVideoWidth() {
        return nativeGetVideoWidth(nativeObj);
    }

    public int getVideoHeight() {
        return nativeGetVideoHeight(nativeObj);
    }

    public long getDuration() {
        // Seconds to microseconds with rounding: 12.3456789 seconds becomes 12345679.
        return Math.round(nativeGetDuration(nativeObj) * 1000000);
    }

    public long getNextFrameTime() {
        return Math.round(nativeGetNextFrameTime(nativeObj) * 1000000);
    }

    private native double nativeGetCurrentSeekTime(long obj);

    private native double nativeGetCurFrameTime(long obj);

    private native double nativeGetDuration(long obj);

    private native double nativeGetNextFrameTime(long obj);

    private native void nativePause(long obj);

    private native boolean nativePrepare(long obj, String videoPath, boolean precise);

    private native void nativeRelease(long obj);

    private native void nativeResume(long obj);

    private native void nativeSeek(long obj, double position, boolean immediate);

    private native void nativeSetDecodeType(long obj, int type);

    private native void nativeSetSurface(long obj, Surface surface);

    private native void nativeSetSurfaceSize(long obj, int width, int height, float speed);

    private native void nativeStart(long obj);

    private native void nativeStopUserSeek(long obj);

    private native int nativeGetVideoWidth(long obj);

    private native int nativeGetVideoHeight(long obj);
}
