/*
 * Mutable wrapper around a single public int index, set by the constructor.
 */
package app.event.model;

public final class IndexHolder {
    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
