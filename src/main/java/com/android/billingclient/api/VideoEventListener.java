package com.android.billingclient.api;

/**
 * Base of the app's video players, decoders and export tasks, and the listener they report to:
 * each event has an empty default, and a subclass or listener overrides the ones it handles.
 */
public abstract class VideoEventListener {

    /** The GL surface was created. */
    public void onSurfaceCreated() {
    }

    public void onGlContextReleased() {
    }

    public void onStep() {
    }

    /** The source was loaded; {@code ready} tells whether it can be played. */
    public void onLoaded(boolean ready) {
    }

    public void onPlaybackStart() {
    }

    /** Progress reached {@code timestampUs}. */
    public void onFrame(long timestampUs) {
    }

    /** The play range is now {@code start} to {@code end}; {@code seeked} tells whether it moved. */
    public void onRangeChanged(long start, long end, boolean seeked) {
    }

    /** Playback reached its end. */
    public void onFinished() {
    }

    public void onSeekComplete() {
    }
}
