/*
 * Bundles up to three captured objects behind three callback interfaces. invoke forwards them to
 * an analytics method and receive posts a guide-screen task to the main thread; both ignore
 * variant. apply uses variant to pick one of two database jobs on the event store. Variant 2 runs
 * a statement, passes a query's rows to a relay and purges events with 16 or more attempts. Any
 * other variant inserts one event with its transport context, payload chunks and metadata, then
 * returns the new row id, or -1 when storage is full.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.c.DecoderReuseEvaluation;
import com.applovin.exoplayer2.h.g0_2;
import com.velnoza.enhancefox.activity.GuideActivity;
import com.velnoza.enhancefox.bean.Guide;
import com.velnoza.enhancefox.view.VideoView.MutedVideoView;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import app.beauty.EventRelay;

import app.util3.ThreadUtil;

import listener2.ValueReceiver;

import persistence.EventStore;

import events.Event;
import events.TransportContext;

import metrics.LogEventDropped;

import app.priority.PriorityMapping;

public final class p implements com.applovin.exoplayer2.l.ListenerSet.Event, ValueReceiver, EventStore.Function {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;

    public p(Object obj, Object obj2, Object obj3, int i) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void invoke(Object obj) {
        AnalyticsCollector.l((AnalyticsListener.EventTime) this.first, (com.applovin.exoplayer2.Format) this.second, (DecoderReuseEvaluation) this.third, (AnalyticsListener) obj);
    }

    @Override
    public final void receive(Object obj) {
        GuideActivity guideActivity = (GuideActivity) this.first;
        MutedVideoView mutedVideoView = (MutedVideoView) this.second;
        Guide guide = (Guide) this.third;
        Boolean bool = (Boolean) obj;
        // The received Boolean is handed on, with the captured screen, view and guide, to a task
        // run on the main thread.
        ThreadUtil.postToMain(new g0_2(guideActivity, bool, mutedVideoView, guide, 1));
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.variant) {
            case 2: {
                EventStore store = (EventStore) this.first;
                String statement = (String) this.second;
                String query = (String) this.third;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                database.compileStatement(statement).execute();
                EventStore.withCursor(database.rawQuery(query, null), new EventRelay(store, 22));
                // This runs after the relay has consumed the query's rows, so the relay sees rows
                // with num_attempts of 16 or more before they are deleted.
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            }
            default: {
                EventStore store = (EventStore) this.first;
                Event event = (Event) this.second;
                TransportContext context = (TransportContext) this.third;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                long pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                // Database size in bytes is page_size times page_count, e.g. 4096 times 2500 =
                // 10,240,000; reaching the configured maximum drops the event before anything is
                // written.
                long pageLen = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                long maxSize = store.config.getMaxStorageSize();
                if (pageLen >= maxSize) {
                    // One dropped event is recorded under CACHE_FULL, and -1 is returned instead
                    // of a row id.
                    store.recordDropped(1L, LogEventDropped.Reason.CACHE_FULL, event.getTransportName());
                    return -1L;
                }
                // An existing context row is reused; otherwise a new one is inserted with
                // next_request_ms 0, and its row id becomes the event's context_id.
                Long contextId = store.getContextId(database, context);
                long longValue;
                if (contextId != null) {
                    longValue = contextId;
                } else {
                    ContentValues value = new ContentValues();
                    value.put("backend_name", context.getBackendName());
                    value.put("priority", Integer.valueOf(PriorityMapping.priorityToValue(context.getPriority())));
                    value.put("next_request_ms", (Integer) 0);
                    if (context.getExtras() != null) {
                        // Extras are written only when present.
                        value.put("extras", Base64.encodeToString(context.getExtras(), Base64.DEFAULT));
                    }
                    longValue = database.insert("transport_contexts", null, value);
                }
                int maxBlobSize = store.config.getMaxBlobSize();
                byte[] payload = event.getEncodedPayload().bytes;
                // Payloads of up to maxBlobSize bytes are stored inline; larger ones leave an
                // empty payload column and go to event_payloads.
                boolean z = payload.length <= maxBlobSize;
                ContentValues value2 = new ContentValues();
                value2.put("context_id", Long.valueOf(longValue));
                value2.put("transport_name", event.getTransportName());
                value2.put("timestamp_ms", Long.valueOf(event.getEventMillis()));
                value2.put("uptime_ms", Long.valueOf(event.getUptimeMillis()));
                value2.put("payload_encoding", event.getEncodedPayload().encoding.name);
                value2.put("code", event.getCode());
                // New events start with zero attempts; variant 2 later deletes those that reach
                // 16.
                value2.put("num_attempts", (Integer) 0);
                value2.put("inline", Boolean.valueOf(z));
                value2.put("payload", z ? payload : new byte[0]);
                long eventId = database.insert("events", null, value2);
                if (!z) {
                    // Large payloads are split into chunks of at most maxBlobSize bytes.
                    int ceil = (int) Math.ceil(((double) payload.length) / ((double) maxBlobSize));
                    for (int i = 1; i <= ceil; i++) {
                        // Example: 2500 bytes with maxBlobSize 1000 gives ceil(2.5) = 3 chunks,
                        // covering byte ranges 0–1000, 1000–2000 and 2000–2500, with sequence_num
                        // 1, 2 and 3; Math.min cuts the last chunk short.
                        byte[] copyOfRange = Arrays.copyOfRange(payload, (i - 1) * maxBlobSize, Math.min(i * maxBlobSize, payload.length));
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("event_id", Long.valueOf(eventId));
                        contentValues.put("sequence_num", Integer.valueOf(i));
                        contentValues.put("bytes", copyOfRange);
                        database.insert("event_payloads", null, contentValues);
                    }
                }
                // Each metadata entry becomes its own event_metadata row keyed by the new event
                // id; an empty map adds no rows.
                for (Map.Entry entry : Collections.unmodifiableMap(event.getMetadata()).entrySet()) {
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("event_id", Long.valueOf(eventId));
                    contentValues2.put("name", (String) entry.getKey());
                    contentValues2.put("value", (String) entry.getValue());
                    database.insert("event_metadata", null, contentValues2);
                }
                // The id is returned boxed, since apply's result type is Object.
                return Long.valueOf(eventId);
            }
        }
    }
}
