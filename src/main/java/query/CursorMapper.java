package query;

import android.database.Cursor;

import java.util.Map;

import model.QueryResult;
import persistence.EventStore;
import store.SQLiteEventStore;

/**
 * Reads the rows of a dropped-events query (log_source, reason, events_dropped_count) into the
 * builder; each row is also added to map (log source to its total). Returns the built result.
 */
public final class CursorMapper implements SQLiteEventStore.Function {
    public final EventStore store;
    public final Map<String, Long> map;
    public final QueryResult.Builder builder;

    public CursorMapper(EventStore store, Map<String, Long> map, QueryResult.Builder builder) {
        this.store = store;
        this.map = map;
        this.builder = builder;
    }

    @Override
    public Object apply(Object value) {
        Cursor cursor = (Cursor) value;
        while (cursor.moveToNext()) {
            String source = cursor.getString(0);
            long count = cursor.getLong(2);
            builder.add(source, cursor.getString(1), count);
            Long old = map.get(source);
            map.put(source, (old == null ? 0L : old) + count);
        }
        return builder.build();
    }
}
