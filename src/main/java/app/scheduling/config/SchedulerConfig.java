package app.scheduling.config;

import java.util.Map;

import app.event.EventType;
import app.time.Clock;

/**
 * How events are scheduled for upload: the clock the scheduler reads and a setting per event
 * priority.
 */
public abstract class SchedulerConfig {

    public abstract Clock clock();

    public abstract Map<EventType, ConfigValue> values();

    /** The upload setting of one priority. */
    public abstract static class ConfigValue {
    }
}
