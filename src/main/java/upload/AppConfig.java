package upload;

import persistence.EventStore;

/** What the event upload works with: the store the events come from, and where drops are counted. */
public final class AppConfig {
    public final EventStore backend;
    public final EventStore metricsRecorder;

    public AppConfig(EventStore backend, EventStore metricsRecorder) {
        this.backend = backend;
        this.metricsRecorder = metricsRecorder;
    }
}
