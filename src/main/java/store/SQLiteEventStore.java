package store;

import java.util.HashMap;
import java.util.Map;

import metrics.LogEventDropped;
import transport.Encoding;

/** The stored events' drop counts, by reason and log source, for the next metrics upload. */
public class SQLiteEventStore {
    public static final Encoding DEFAULT_ENCODING = Encoding.of("proto");
    public final Map<String, Long> droppedCounts = new HashMap<>();

    /** Work done on a row set or value of the store. */
    public interface Function {
        Object apply(Object value);
    }

    public synchronized void recordLogEventDropped(long count, LogEventDropped.Reason reason, String logSource) {
        String key = logSource + "/" + reason.name();
        Long old = droppedCounts.get(key);
        droppedCounts.put(key, (old == null ? 0L : old) + count);
    }
}
