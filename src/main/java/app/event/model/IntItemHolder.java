/*
 * Mutable wrapper around a single public int value, set by the constructor.
 */
package app.event.model;

public final class IntItemHolder {
    public int value;

    public IntItemHolder(int value) {
        this.value = value;
    }
}
