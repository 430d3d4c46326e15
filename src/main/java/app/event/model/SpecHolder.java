/*
 * Mutable wrapper around a single public StatusInfo reference, set by the constructor.
 */
package app.event.model;

import app.editor.StatusInfo;

public final class SpecHolder {
    public StatusInfo spec;

    public SpecHolder(StatusInfo spec) {
        this.spec = spec;
    }
}
