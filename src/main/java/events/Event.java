/*
 * Declares an event's values as abstract getters and builds events through Builder, whose only
 * concrete form is SimpleEvent.Builder. builder() starts an empty builder, and toBuilder() starts
 * one already holding this event's values. Metadata collects in the builder's own map, where a
 * repeated key keeps its last value.
 */
package events;

import java.util.HashMap;
import java.util.Map;

/** One event waiting to be sent: its transport, times, encoded payload, optional code and metadata. */
public abstract class Event {
    public abstract String getTransportName();

    public abstract long getEventMillis();

    public abstract long getUptimeMillis();

    public abstract EncodedPayload getEncodedPayload();

    /** Null when the event carries no code. */
    public abstract Integer getCode();

    public abstract Map<String, String> getMetadata();

    public static Builder builder() {
        return new SimpleEvent.Builder();
    }

    /** A builder holding this event's values, to add to them. */
    public Builder toBuilder() {
        // The new builder's metadata map is its own, filled by putAll, so adding entries to it
        // leaves this event's metadata unchanged.
        SimpleEvent.Builder builder = new SimpleEvent.Builder();
        builder.setTransportName(getTransportName());
        builder.setEventMillis(getEventMillis());
        builder.setUptimeMillis(getUptimeMillis());
        // Payload and code are set as fields because the abstract Builder has no setters for them.
        builder.encodedPayload = getEncodedPayload();
        builder.code = getCode();
        builder.metadata.putAll(getMetadata());
        return builder;
    }

    public abstract static class Builder {
        String transportName;
        long eventMillis;
        long uptimeMillis;
        final Map<String, String> metadata = new HashMap<>();

        public Builder setTransportName(String transportName) {
            this.transportName = transportName;
            return this;
        }

        public Builder setEventMillis(long eventMillis) {
            this.eventMillis = eventMillis;
            return this;
        }

        public Builder setUptimeMillis(long uptimeMillis) {
            this.uptimeMillis = uptimeMillis;
            return this;
        }

        /**
         * Replaces any value already held under the same key.
         */
        public Builder addMetadata(String key, String value) {
            metadata.put(key, value);
            return this;
        }

        public abstract Event build();
    }
}
