package model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The dropped-event counts read back from the event store: for each log source, the count of
 * events dropped for each reason.
 */
public final class QueryResult {
    public final Map<String, Map<String, Long>> droppedBySource;

    QueryResult(Map<String, Map<String, Long>> droppedBySource) {
        this.droppedBySource = Collections.unmodifiableMap(droppedBySource);
    }

    public static final class Builder {
        private final Map<String, Map<String, Long>> dropped = new LinkedHashMap<>();

        /** Adds count to the source's total for the reason. */
        public Builder add(String logSource, String reason, long count) {
            Map<String, Long> reasons = dropped.get(logSource);
            if (reasons == null) {
                reasons = new LinkedHashMap<>();
                dropped.put(logSource, reasons);
            }
            Long old = reasons.get(reason);
            reasons.put(reason, (old == null ? 0L : old) + count);
            return this;
        }

        public QueryResult build() {
            return new QueryResult(dropped);
        }
    }
}
