/*
 * A triangle as three Point2D vertices compared by reference. vertexNotIn and touches use ==, so
 * two vertices with equal coordinates in different objects count as different. The triangulation
 * relies on this identity for neighbour lookup and super-triangle removal.
 */
package geometry;

public final class Triangle {
    public Point2D vertex1;
    public Point2D vertex2;
    public Point2D vertex3;

    public Triangle(Point2D vertex1, Point2D vertex2, Point2D vertex3) {
        this.vertex1 = vertex1;
        this.vertex2 = vertex2;
        this.vertex3 = vertex3;
    }

    /**
     * Returns the first vertex that is not an endpoint of edge, or null when all three are
     * endpoints.
     */
    public final Point2D vertexNotIn(EdgeRef edge) {
        if (this.vertex1 != edge.first && this.vertex1 != edge.second) {
            return this.vertex1;
        } else if (this.vertex2 != edge.first && this.vertex2 != edge.second) {
            return this.vertex2;
        } else {
            return this.vertex3 != edge.first && this.vertex3 != edge.second ? this.vertex3 : null;
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = android.support.v4.media.TextHelpers.startBuilder("Triangle2D[");
        builder.append(this.vertex1).append(", ").append(this.vertex2).append(", ").append(this.vertex3);
        builder.append("]");
        return builder.toString();
    }

    /**
     * True when both endpoints of edge are among the vertices, in either order.
     */
    public final boolean touches(EdgeRef edge) {
        return (this.vertex1 == edge.first || this.vertex2 == edge.first || this.vertex3 == edge.first) && (this.vertex1 == edge.second || this.vertex2 == edge.second || this.vertex3 == edge.second);
    }
}
