/*
 * Bundles three captured objects behind five callback interfaces, and each callback method casts
 * first, second and third to its own types. An instance therefore works only for the callback it
 * was built for; any other call ends in a ClassCastException. apply turns rows of an events cursor
 * into StoredEvent entries added to a caller's list. onCutFinished, onResult2 and onConfirm drive
 * album and export screens, and invoke forwards an analytics event.
 */
package com.applovin.exoplayer2.a;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.velnoza.enhancefox.activity.album.MultiSelectAlbumActivity;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.album.PhotoCutResult;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.manager.PurchaseManager;

import java.util.ArrayList;
import java.util.List;

import util.BitmapUtil;

import app.click.FaceAnimExportPanel;

import events.EncodedPayload;
import events.Event;
import events.SimpleEvent;
import events.TransportContext;

import persistence.EventStore;
import persistence.StoredEvent;

import app.dialog2.AlbumFaResult;
import app.dialog.base.BaseDialog;
import app.dialog2.LoadingDialog2;
import app.dialog2.ExitConfirmDialog;

import transport.Encoding;

public final class o_2 implements com.applovin.exoplayer2.l.ListenerSet.Event, PurchaseManager.PurchaseCallback,
        PhotoCutManager.PhotoCutCallback, BaseDialog.Callback, EventStore.Function {
    public final Object first;
    public final Object second;
    public final Object third;

    public o_2(Object obj, Object obj2, Object obj3) {
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object apply(Object obj) {
        EventStore store = (EventStore) this.first;
        List events = (List) this.second;
        TransportContext context = (TransportContext) this.third;
        // Reads columns by position in this order: 0 id, 1 transport name, 2 event time, 3 uptime,
        // 4 encoding name, 5 inline payload, 6 nullable code, 7 inline flag.
        Cursor cursor = (Cursor) obj;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            // Any non-zero value in column 7 counts as inline, so the payload is taken straight
            // from column 5.
            boolean inline = cursor.getInt(7) != 0;
            Event.Builder builder = Event.builder();
            builder.setTransportName(cursor.getString(1));
            builder.setEventMillis(cursor.getLong(2));
            builder.setUptimeMillis(cursor.getLong(3));
            if (inline) {
                String encodingName = cursor.getString(4);
                // A null encoding name falls back to EventStore.DEFAULT_ENCODING, and Encoding.of
                // is not called.
                EncodedPayload payload = new EncodedPayload(
                        encodingName == null ? EventStore.DEFAULT_ENCODING : Encoding.of(encodingName),
                        cursor.getBlob(5));
                ((SimpleEvent.Builder) builder).encodedPayload = payload;
            } else {
                // Chunk rows are fetched by this event's id and ordered by sequence_num, so
                // JOIN_PAYLOAD_CHUNKS gets them in the order they were numbered, e.g. 1, 2, 3.
                String encodingName = cursor.getString(4);
                // Payloads that were not stored inline are read back in chunks from event_payloads.
                EncodedPayload payload = new EncodedPayload(
                        encodingName == null ? EventStore.DEFAULT_ENCODING : Encoding.of(encodingName),
                        (byte[]) EventStore.withCursor(store.getDatabase()
                                .query("event_payloads", new String[]{"bytes"}, "event_id = ?",
                                        new String[]{String.valueOf(id)}, null, null, "sequence_num"),
                                com.applovin.exoplayer2.b0_2.JOIN_PAYLOAD_CHUNKS));
                ((SimpleEvent.Builder) builder).encodedPayload = payload;
            }
            // Column 6 is checked for SQL NULL first, so a code is set on the builder only when
            // one was stored.
            if (!cursor.isNull(6)) {
                Integer code = cursor.getInt(6);
                ((SimpleEvent.Builder) builder).code = code;
            }
            Event event = builder.build();
            events.add(new StoredEvent(id, context, event));
        }
        // Results go into the captured list, so the function's own return value is always null.
        return null;
    }

    @Override
    public final void onCutFinished(List list) {
        MultiSelectAlbumActivity multiSelectAlbumActivity = (MultiSelectAlbumActivity) this.first;
        Photo photo = (Photo) this.second;
        Bitmap bitmap = (Bitmap) this.third;
        // The photo is recorded as used before the cut results are released and the source bitmap
        // recycled; the activity is told last, after this cleanup.
        PhotoCutManager.getInstance().usedPhotos.add(photo);
        for (PhotoCutResult result : (ArrayList<PhotoCutResult>) list) {
            result.release();
        }
        BitmapUtil.recycleBitmap(bitmap);
        multiSelectAlbumActivity.onPhotoCutDone();
    }

    @Override
    public final void invoke(Object obj) {
        AnalyticsCollector.F((AnalyticsListener.EventTime) this.first, (com.applovin.exoplayer2.Format) this.second,
                (com.applovin.exoplayer2.c.DecoderReuseEvaluation) this.third, (AnalyticsListener) obj);
    }

    @Override
    public final void onResult2(boolean z) {
        boolean[] zArr = (boolean[]) this.first;
        Activity activity = (Activity) this.second;
        AlbumFaResult albumFaResult = (AlbumFaResult) this.third;
        // zArr is a one-element array captured by reference and used as a run-once flag: only the
        // first true result gets through, and any later result or any false does nothing.
        if (z && !zArr[0]) {
            zArr[0] = true;
            // The flag is already set at this point, so if the activity is destroyed or finishing,
            // the UI task is dropped and never retried.
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                activity.runOnUiThread(new androidx.core.widget.c_2(albumFaResult, 26));
            }
        }
    }

    @Override
    public final void onConfirm() {
        FaceAnimExportPanel faceAnimExportPanel = (FaceAnimExportPanel) this.first;
        ExitConfirmDialog exitConfirmDialog = (ExitConfirmDialog) this.second;
        String str = (String) this.third;
        // The dialog is dismissed before the export starts with the captured string.
        exitConfirmDialog.dismiss();
        faceAnimExportPanel.startExport(str);
    }
}
