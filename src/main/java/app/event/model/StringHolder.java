/*
 * Mutable wrapper around a single public String value, set by the constructor.
 */
package app.event.model;

public final class StringHolder {
    public String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
