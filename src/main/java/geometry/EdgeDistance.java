/*
 * Pairs an edge with a distance and orders pairs by ascending distance through Double.compare, so
 * sorting puts the nearest edge first.
 */
package geometry;

public final class EdgeDistance implements Comparable {
    public EdgeRef edge;
    public double distance;

    public EdgeDistance(EdgeRef edge, double distance) {
        this.edge = edge;
        this.distance = distance;
    }

    @Override
    public final int compareTo(Object other) {
        EdgeDistance otherDistance = (EdgeDistance) other;
        return Double.compare(this.distance, otherDistance.distance);
    }
}
