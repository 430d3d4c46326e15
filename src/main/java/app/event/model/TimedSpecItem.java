/*
 * Carries a long timestamp, a StatusInfo spec and a selected flag, all public fields set by the
 * constructor.
 */
package app.event.model;

import app.editor.StatusInfo;

public final class TimedSpecItem {
    public long timestamp;
    public StatusInfo spec;
    public boolean selected;

    public TimedSpecItem(long timestamp, StatusInfo spec, boolean selected) {
        this.timestamp = timestamp;
        this.spec = spec;
        this.selected = selected;
    }
}
