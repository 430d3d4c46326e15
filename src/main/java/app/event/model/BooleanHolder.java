/*
 * Mutable wrapper around a single public boolean, set by the constructor and changeable afterward.
 */
package app.event.model;

public final class BooleanHolder {
    public boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }
}
