package edge;

/** The edges a crop handle moves: primary first, secondary (may be null) after it. */
public final class EdgePair {
    public Edge primary;
    public Edge secondary;

    public EdgePair(Edge primary, Edge secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
