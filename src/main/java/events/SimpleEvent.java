/*
 * Holds the values a SimpleEvent.Builder had when build ran. Build requires a transport name and a
 * payload. The code may stay null, and both times stay 0 when never set.
 */
package events;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The Event that Event.builder() builds. */
public final class SimpleEvent extends Event {
    private final String transportName;
    private final long eventMillis;
    private final long uptimeMillis;
    private final EncodedPayload encodedPayload;
    private final Integer code;
    private final Map<String, String> metadata;

    SimpleEvent(Builder builder) {
        this.transportName = builder.transportName;
        this.eventMillis = builder.eventMillis;
        this.uptimeMillis = builder.uptimeMillis;
        this.encodedPayload = builder.encodedPayload;
        this.code = builder.code;
        // The map is copied before it is wrapped. Later changes to a reused builder therefore
        // don't reach this event, and callers of getMetadata can't change it.
        this.metadata = Collections.unmodifiableMap(new HashMap<>(builder.metadata));
    }

    @Override
    public String getTransportName() {
        return transportName;
    }

    @Override
    public long getEventMillis() {
        return eventMillis;
    }

    @Override
    public long getUptimeMillis() {
        return uptimeMillis;
    }

    @Override
    public EncodedPayload getEncodedPayload() {
        return encodedPayload;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public Map<String, String> getMetadata() {
        return metadata;
    }

    public static final class Builder extends Event.Builder {
        public EncodedPayload encodedPayload;
        public Integer code;

        @Override
        public Event build() {
            // Only these two fields are checked. A builder from builder() with no setTransportName
            // call fails here, as does one without a payload.
            if (transportName == null) throw new IllegalStateException("Missing transportName");
            if (encodedPayload == null) throw new IllegalStateException("Missing encodedPayload");
            return new SimpleEvent(this);
        }
    }
}
