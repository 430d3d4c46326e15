/*
 * Mutable wrapper around a single public int value, set by the constructor.
 */
package app.event.model;

public final class IntValueHolder {
    public int value;

    public IntValueHolder(int value) {
        this.value = value;
    }
}
