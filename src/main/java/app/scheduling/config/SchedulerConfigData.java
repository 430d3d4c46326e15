/*
 * Immutable-reference value holding a clock and a map of event types to config values, both
 * required non-null. Equality and hashing use both fields, and toString prints them.
 */
package app.scheduling.config;

import android.support.v4.media.TextHelpers;

import app.time.Clock;
import app.event.EventType;

import java.util.Map;
import java.util.Objects;

public final class SchedulerConfigData extends SchedulerConfig {
    public final Clock clock;

    /**
     * The map is stored as passed, so later changes by the caller show through values() and change
     * equals and hashCode.
     */
    public final Map<EventType, SchedulerConfig.ConfigValue> values;

    public SchedulerConfigData(Clock clock, Map<EventType, SchedulerConfig.ConfigValue> map) {
        // Each missing argument throws NullPointerException with its own message.
        Objects.requireNonNull(clock, "Null clock");
        this.clock = clock;
        if (map != null) {
            this.values = map;
            return;
        }
        throw new NullPointerException("Null values");
    }
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        // Compares through the accessors, so any SchedulerConfig with an equal clock and equal
        // values counts as equal.
        if (o instanceof SchedulerConfig) {
            SchedulerConfig schedulerConfig = (SchedulerConfig)o;
            return (this.clock.equals(schedulerConfig.clock()) && this.values.equals(schedulerConfig.values()));
        }
        return false;
    }

    public final int hashCode() {
        // 0xF4243 equals the multiplier 1000003, so the clock hash is mixed in before the values
        // hash is XORed in.
        return (this.clock.hashCode() ^ 0xF4243) * 1000003 ^ this.values.hashCode();
    }

    public final String toString() {
        StringBuilder stringBuilder = TextHelpers.startBuilder("SchedulerConfig{clock=");
        stringBuilder.append(this.clock);
        stringBuilder.append(", values=");
        stringBuilder.append(this.values);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public final Clock clock() {
        return this.clock;
    }

    @Override
    public final Map<EventType, SchedulerConfig.ConfigValue> values() {
        return this.values;
    }
}
