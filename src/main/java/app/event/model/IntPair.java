package app.event.model;

/**
 * Holds two mutable ints; the constructor order is noted below.
 */
public final class IntPair {
    public int first;

    public int second;

    // note the argument order: the second value comes first
    public IntPair(int second, int first) {
        this.first = first;
        this.second = second;
    }
}
