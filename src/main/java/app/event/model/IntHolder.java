/*
 * Mutable wrapper around a single public int value, set by the constructor.
 */
package app.event.model;

public final class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
