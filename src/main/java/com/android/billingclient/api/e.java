package com.android.billingclient.api;

/**
 * Base of the app's video players, decoders and export tasks, and the listener they report to:
 * each event has an empty default, and a subclass or listener overrides the ones it handles.
 */
public abstract class e {

    /** Playback or export started. */
    public void e() {
    }

    public void f() {
    }

    public void g() {
    }

    /** The source was loaded; {@code ready} tells whether it can be played. */
    public void h(boolean ready) {
    }

    public void i() {
    }

    /** Progress reached {@code timestampUs}. */
    public void j(long timestampUs) {
    }

    /** The play range is now {@code start} to {@code end}; {@code seeked} tells whether it moved. */
    public void k(long start, long end, boolean seeked) {
    }

    /** The drawer started. */
    public void l() {
    }

    public void m() {
    }
}
