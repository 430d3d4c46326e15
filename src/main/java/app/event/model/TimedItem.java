/*
 * Carries a long timestamp, a StatusBase item and a selected flag, all public fields set by the
 * constructor.
 */
package app.event.model;

import app.editor.StatusBase;

public final class TimedItem {
    public long timestamp;
    public StatusBase item;
    public boolean selected;

    public TimedItem(long timestamp, StatusBase item, boolean selected) {
        this.timestamp = timestamp;
        this.item = item;
        this.selected = selected;
    }
}
