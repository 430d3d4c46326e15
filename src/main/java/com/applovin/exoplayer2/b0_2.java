package com.applovin.exoplayer2;

import app.dispatch4.CustomVideoSurfaceView;

import android.database.Cursor;

import java.io.ByteArrayOutputStream;

import persistence.EventStore;
import media.MediaHolder;

/**
 * Shared prepared listeners of the banner and splash videos.
 * Each starts the video once it is ready and again each time it ends, so it plays in a loop.
 */
public final class b0_2 implements CustomVideoSurfaceView.PreparedListener, CustomVideoSurfaceView.CompletionListener {

    public static final b0_2 PURCHASE_PAGE_PREPARED = new b0_2();
    public static final b0_2 PANEL_ENHANCE_PREPARED = new b0_2();
    public static final b0_2 SPLASH_CONTRAST_PREPARED = new b0_2();
    /** Joins an event's payload chunks (column 0 of event_payloads rows, in sequence order). */
    public static final EventStore.Function JOIN_PAYLOAD_CHUNKS = cursor -> {
        Cursor rows = (Cursor) cursor;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while (rows.moveToNext()) {
            byte[] chunk = rows.getBlob(0);
            bytes.write(chunk, 0, chunk.length);
        }
        return bytes.toByteArray();
    };

    private b0_2() {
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
