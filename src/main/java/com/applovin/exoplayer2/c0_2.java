package com.applovin.exoplayer2;

import app.dispatch4.CustomVideoSurfaceView;

import media.MediaHolder;

/**
 * Shared prepared and completion listeners of the banner, splash and notice videos.
 * Each starts the video once it is ready and again each time it ends, so it plays in a loop.
 */
public final class c0_2 implements CustomVideoSurfaceView.PreparedListener, CustomVideoSurfaceView.CompletionListener {

    public static final c0_2 PURCHASE_PAGE_COMPLETION = new c0_2();
    public static final c0_2 PANEL_ENHANCE_COMPLETION = new c0_2();
    public static final c0_2 SCAN_NOTICE_PREPARED = new c0_2();
    public static final c0_2 SPLASH_CONTRAST_COMPLETION = new c0_2();
    public static final c0_2 HOME_FRAME_PREPARED = new c0_2();
    public static final c0_2 HOME_ENHANCE_PREPARED = new c0_2();
    /**
     * The frame callback VideoPlayer2 gives its mask-video decoders; TrackReader keeps it but
     * reports no frames through it.
     */
    public static final app.media2.TrackReader.FrameCallback MASK_FRAME_CALLBACK = () -> {
    };
    /**
     * Chained after the wakeful resend of the event upload (a Task of the start's result code):
     * the resend counts as handed over for later (403).
     */
    public static final com.google.android.gms.tasks.Continuation<Integer, Integer> RESEND_HANDED_OVER = task -> 403;

    private c0_2() {
    }

    @Override
    public void onPrepared(MediaHolder holder) {
        if (holder != null) {
            holder.play(0L, holder.source.durationUs);
        }
    }

    @Override
    public void onCompletion(MediaHolder holder) {
        if (holder != null) {
            holder.play(0L, holder.source.durationUs);
        }
    }
}
