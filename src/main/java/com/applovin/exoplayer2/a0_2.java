package com.applovin.exoplayer2;

import app.dispatch4.CustomVideoSurfaceView;

import media.MediaHolder;

/**
 * Shared completion listeners of the looping banner videos.
 * Each starts the video once it is ready and again each time it ends, so it plays in a loop.
 */
public final class a0_2 implements CustomVideoSurfaceView.PreparedListener, CustomVideoSurfaceView.CompletionListener {

    public static final a0_2 PANEL_BANNER_COMPLETION = new a0_2();
    public static final a0_2 HOME_BANNER_COMPLETION = new a0_2();
    /**
     * The frame callback VideoTextureView2 gives its mask-video decoders; TrackReader keeps it but
     * reports no frames through it.
     */
    public static final app.media2.TrackReader.FrameCallback MASK_FRAME_CALLBACK = () -> {
    };
    /** The cursor function of the event store's "has events" query: whether a row came back. */
    public static final store.SQLiteEventStore.Function HAS_EVENTS = cursor -> ((android.database.Cursor) cursor).moveToNext();

    private a0_2() {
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
