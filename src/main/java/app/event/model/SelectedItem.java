/*
 * Carries a StatusBase item together with a selected flag, both public and mutable.
 */
package app.event.model;

import app.editor.StatusBase;

public final class SelectedItem {
    public boolean selected;
    public StatusBase item;

    public SelectedItem(StatusBase item, boolean selected) {
        this.selected = selected;
        this.item = item;
    }
}
