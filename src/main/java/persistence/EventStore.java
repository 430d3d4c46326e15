package persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.applovin.exoplayer2.a.o_2;
import com.applovin.exoplayer2.a.q_2;
import com.applovin.exoplayer2.a.u_2;

import java.util.ArrayList;
import java.util.List;

import app.priority.PriorityMapping;
import events.TransportContext;
import metrics.LogEventDropped;
import store.SQLiteEventStore;
import transport.Encoding;

/**
 * The SQLite store of events waiting to be sent: tables transport_contexts, events (payloads up to
 * maxBlobSize inline), event_payloads (larger payloads in chunks) and event_metadata. The schema is
 * the open helper's. The row work is done by the dispatchers' Function cases (p inserts, o_2 reads
 * events back, q_2 loads a batch with its metadata).
 */
public class EventStore extends SQLiteEventStore {
    /** The format stored report payloads are written in (ReportJsonParser's JSON). */
    public static final Encoding ENCODING = Encoding.of("json");
    /** The format of events stored without an encoding name. */
    public static final Encoding DEFAULT_ENCODING = Encoding.of("proto");

    /** Maps a query's cursor (android.database.Cursor) to a value. */
    public interface CursorFunction {
        Object apply(Object cursor);
    }

    /** Work on the store's database or on a query's cursor. */
    public interface Function extends SQLiteEventStore.Function {
    }

    public interface Callback extends Function {
    }

    /** One event_metadata row: a name and its value. */
    public static final class Metadata {
        public final String key;
        public final String value;

        public Metadata(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /** The store's limits. */
    public static final class Config {
        private final long maxStorageSize;
        private final int maxBlobSize;
        private final int loadBatchSize;

        public Config(long maxStorageSize, int maxBlobSize, int loadBatchSize) {
            this.maxStorageSize = maxStorageSize;
            this.maxBlobSize = maxBlobSize;
            this.loadBatchSize = loadBatchSize;
        }

        public long getMaxStorageSize() {
            return maxStorageSize;
        }

        public int getMaxBlobSize() {
            return maxBlobSize;
        }

        public int getLoadBatchSize() {
            return loadBatchSize;
        }
    }

    /** The time source of the store's timestamps. */
    public interface Clock {
        long getTime();
    }

    public final Config config;
    public final Clock clock = System::currentTimeMillis;
    private final SQLiteOpenHelper helper;

    public EventStore(SQLiteOpenHelper helper, Config config) {
        this.helper = helper;
        this.config = config;
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /** Runs the function on the cursor, then closes the cursor. */
    public static Object withCursor(Cursor cursor, SQLiteEventStore.Function function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** The transport_contexts row id of the context, or null when it has none yet. */
    public Long getContextId(SQLiteDatabase database, TransportContext context) {
        StringBuilder where = new StringBuilder("backend_name = ? and priority = ?");
        ArrayList<String> args = new ArrayList<>();
        args.add(context.getBackendName());
        args.add(String.valueOf(PriorityMapping.priorityToValue(context.getPriority())));
        if (context.getExtras() != null) {
            where.append(" and extras = ?");
            args.add(Base64.encodeToString(context.getExtras(), Base64.DEFAULT));
        } else {
            where.append(" and extras is null");
        }
        Cursor cursor = database.query("transport_contexts", new String[]{"_id"}, where.toString(),
                args.toArray(new String[0]), null, null, null);
        try {
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Stores when the context's events may be sent next (ms since the epoch). */
    public void setNextRunTime(TransportContext context, long time) {
        SQLiteDatabase database = getDatabase();
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("next_request_ms", time);
        String priority = String.valueOf(PriorityMapping.priorityToValue(context.getPriority()));
        if (database.update("transport_contexts", values, "backend_name = ? and priority = ?",
                new String[]{context.getBackendName(), priority}) < 1) {
            values.put("backend_name", context.getBackendName());
            values.put("priority", Integer.valueOf(priority));
            database.insert("transport_contexts", null, values);
        }
    }

    /** Every context that has a transport_contexts row. */
    public List<TransportContext> loadActiveContexts() {
        ArrayList<TransportContext> contexts = new ArrayList<>();
        Cursor cursor = getDatabase().rawQuery("SELECT backend_name, priority, extras FROM transport_contexts", new String[0]);
        try {
            while (cursor.moveToNext()) {
                String extras = cursor.getString(2);
                contexts.add(new TransportContext(cursor.getString(0),
                        extras == null ? null : Base64.decode(extras, Base64.DEFAULT),
                        PriorityMapping.valueToPriority(cursor.getInt(1))));
            }
        } finally {
            cursor.close();
        }
        return contexts;
    }

    /** Up to limit events of the context, oldest first, without their metadata. */
    public List<EventRecord> loadEvents(SQLiteDatabase database, TransportContext context, int limit) {
        ArrayList<EventRecord> events = new ArrayList<>();
        Long contextId = getContextId(database, context);
        if (contextId == null) {
            return events;
        }
        withCursor(database.query("events",
                new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"},
                "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(limit)),
                new o_2(this, events, context));
        return events;
    }

    /** A batch of events to send for the context, the other priorities filling it up, with metadata. */
    public Object loadEvents(TransportContext context) {
        return inTransaction(new q_2(this, context, 0));
    }

    /** Whether the context has events waiting to be sent (Boolean). */
    public Object findPending(TransportContext context) {
        return inTransaction(new u_2(this, context, 0));
    }

    private Object inTransaction(SQLiteEventStore.Function function) {
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            Object result = function.apply(database);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /** The events were sent: deletes them (their payload chunks and metadata with them). */
    public void submit(Iterable events) {
        ArrayList<String> ids = new ArrayList<>();
        StringBuilder marks = new StringBuilder();
        for (Object event : events) {
            marks.append(ids.isEmpty() ? "?" : ",?");
            ids.add(String.valueOf(((EventRecord) event).getId()));
        }
        if (ids.isEmpty()) {
            return;
        }
        SQLiteDatabase database = getDatabase();
        String[] args = ids.toArray(new String[0]);
        database.delete("event_payloads", "event_id in (" + marks + ")", args);
        database.delete("event_metadata", "event_id in (" + marks + ")", args);
        database.delete("events", "_id in (" + marks + ")", args);
    }

    /** Sending the events failed: they stay stored, one more failed attempt counted on each. */
    public void recordFailure(Iterable events) {
        ArrayList<String> ids = new ArrayList<>();
        StringBuilder marks = new StringBuilder();
        for (Object event : events) {
            marks.append(ids.isEmpty() ? "?" : ",?");
            ids.add(String.valueOf(((EventRecord) event).getId()));
        }
        if (ids.isEmpty()) {
            return;
        }
        getDatabase().execSQL("UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in (" + marks + ")",
                ids.toArray(new Object[0]));
    }

    /** The drop counts were uploaded: start counting afresh. */
    public synchronized void resetDroppedCounts() {
        droppedCounts.clear();
    }

    public void recordDropped(long count, LogEventDropped.Reason reason, String logSource) {
        recordLogEventDropped(count, reason, logSource);
    }
}
