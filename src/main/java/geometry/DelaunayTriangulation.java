/*
 * Builds a Delaunay triangulation by inserting points one at a time. triangulate first encloses
 * all points in a large super triangle. Each point then splits the triangle that contains it into
 * three. If no triangle contains it, the two triangles sharing the nearest edge are split into
 * four. Each new triangle's outer edge goes to legalizeEdge, which flips edges until the in-circle
 * test passes. Finally every triangle touching a super-triangle vertex is dropped. All state lives
 * in triangles, which triangulate resets, and neighbour lookups match vertices by object identity.
 */
package geometry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class DelaunayTriangulation {
    public List<Point2D> points;
    public TriangleList triangles;

    public DelaunayTriangulation(List<Point2D> points) {
        this.points = points;
        this.triangles = new TriangleList(0);
    }

    /**
     * If the triangle across edge from the given triangle has point strictly inside its
     * circumcircle, both triangles are replaced by two that share the edge from point to the
     * neighbour's far vertex. The two edges that then face point are checked recursively. A hull
     * edge has no neighbour, so nothing changes there.
     */
    public final void legalizeEdge(Triangle triangle, EdgeRef edge, Point2D point) {
        Triangle neighbor = this.triangles.findNeighbor(triangle, edge);
        if (neighbor != null) {
            double dx1 = neighbor.vertex1.x - point.x;
            double dx2 = neighbor.vertex2.x - point.x;
            double dx3 = neighbor.vertex3.x - point.x;
            double dy1 = neighbor.vertex1.y - point.y;
            double dy2 = neighbor.vertex2.y - point.y;
            double dy3 = neighbor.vertex3.y - point.y;
            double sq1 = dy1 * dy1 + dx1 * dx1;
            double sq2 = dy2 * dy2 + dx2 * dx2;
            // Each vertex gives a row (dx, dy, dx²+dy²) of the 3×3 in-circle determinant computed
            // next.
            double sq3 = dy3 * dy3 + dx3 * dx3;
            // in-circle determinant of the point against the neighbouring triangle
            double det = sq1 * dx2 * dy3 + (dy1 * sq2 * dx3 + dx1 * dy2 * sq3) - sq1 * dy2 * dx3 - dy1 * dx2 * sq3 - dx1 * sq2 * dy3;
            // Twice the signed area of the neighbour; it is positive for counterclockwise vertices
            // with y up. For neighbour (0,0),(1,0),(0,1) and point (0.5,0.5) the orientation is 1
            // and det is 0.5, so the edge flips. A zero det (point on the circle) never flips, and
            // a zero orientation takes the det < 0 branch.
            double orientation = (neighbor.vertex2.y - neighbor.vertex3.y) * (neighbor.vertex1.x - neighbor.vertex3.x) - (neighbor.vertex1.y - neighbor.vertex3.y) * (neighbor.vertex2.x - neighbor.vertex3.x);
            boolean flip = !(orientation > 0.0D) ? (det < 0.0D) : (det > 0.0D);
            if (flip) {
                this.triangles.removeTriangle(triangle);
                this.triangles.removeTriangle(neighbor);
                // Yields the neighbour's third vertex only because the edge endpoints are the same
                // objects as the neighbour's vertices.
                Point2D opposite = neighbor.vertexNotIn(edge);
                Triangle firstHalf = new Triangle(opposite, (Point2D) edge.first, point);
                Triangle secondHalf = new Triangle(opposite, (Point2D) edge.second, point);
                this.triangles.addTriangle(firstHalf);
                this.triangles.addTriangle(secondHalf);
                this.legalizeEdge(firstHalf, new EdgeRef(opposite, (Point2D) edge.first), point);
                this.legalizeEdge(secondHalf, new EdgeRef(opposite, (Point2D) edge.second), point);
            }

        }
    }

    /**
     * Throws when points is null or holds fewer than three; otherwise the triangle list is rebuilt
     * from nothing.
     */
    public final void triangulate() throws TriangulationException {
        this.triangles = new TriangleList(0);
        if (this.points != null && this.points.size() >= 3) {
            // Largest absolute x or y over all points, starting from 0.
            double maxCoord = 0.0D;

            Point2D current;
            for (Iterator iterator = this.points.iterator(); iterator.hasNext(); maxCoord = Math.max(Math.max(Math.abs(current.x), Math.abs(current.y)), maxCoord)) {
                current = (Point2D) iterator.next();
            }

            // With s = 16 × maxCoord, the super-triangle vertices are (0,3s), (3s,0) and
            // (−3s,−3s). For points within [−10,10], s = 160, giving (0,480), (480,0) and
            // (−480,−480). If every point is at the origin, s is 0 and all three vertices
            // coincide.
            double scale = maxCoord * 16.0D;
            Triangle superTriangle = new Triangle(new Point2D(0.0D, 3.0D * scale), new Point2D(3.0D * scale, 0.0D), new Point2D(-3.0D * scale, -3.0D * scale));
            this.triangles.addTriangle(superTriangle);

            // Points are inserted in list order, and each new triangle refers to the list's own
            // Point2D objects.
            for (int index = 0; index < this.points.size(); ++index) {
                Triangle containing = null;
                TriangleList list = this.triangles;
                Point2D point = this.points.get(index);
                Iterator iterator = list.triangles.iterator();

                // A point is inside when the cross products of (point − vertex) with each edge
                // vector share one sign, and the first such triangle wins. A point lying on an
                // edge gives a zero cross product there, which fails the sign match, so it goes to
                // the nearest-edge branch.
                while (iterator.hasNext()) {
                    Triangle candidate = (Triangle) iterator.next();
                    Point2D toPoint = point.sub(candidate.vertex1);
                    Point2D side = candidate.vertex2.sub(candidate.vertex1);
                    double cross1 = toPoint.cross(side);
                    toPoint = point.sub(candidate.vertex2);
                    side = candidate.vertex3.sub(candidate.vertex2);
                    double cross2 = toPoint.cross(side);
                    boolean sameSide = Math.signum(cross1) == Math.signum(cross2);
                    if (sameSide) {
                        toPoint = point.sub(candidate.vertex3);
                        side = candidate.vertex1.sub(candidate.vertex3);
                        double cross3 = toPoint.cross(side);
                        sameSide = Math.signum(cross1) == Math.signum(cross3);
                        if (sameSide) {
                            containing = candidate;
                            break;
                        }
                    }
                }

                if (containing == null) {
                    // point lies outside every triangle: split along the nearest edge
                    TriangleList currentList = this.triangles;
                    Point2D outside = this.points.get(index);
                    Objects.requireNonNull(currentList);
                    // Holds, for each triangle, the closest of its three edges; sorting these then
                    // gives the closest edge overall.
                    ArrayList nearestEdges = new ArrayList();

                    for (Iterator triangleIterator = currentList.triangles.iterator(); triangleIterator.hasNext(); ) {
                        Triangle triangle = (Triangle) triangleIterator.next();
                        EdgeDistance[] distances = new EdgeDistance[3];

                        Point2D start = triangle.vertex1;
                        Point2D end = triangle.vertex2;
                        EdgeRef edge = new EdgeRef(start, end);
                        Point2D direction = end.sub(start);
                        Point2D toPoint = outside.sub(start);
                        // t projects the point onto the edge and is clamped to [0,1], so the
                        // distance is to the segment, not the infinite line. For edge (0,0)–(2,0)
                        // and point (3,1), t = 6/4 = 1.5 → 1, so the closest point is (2,0) and
                        // the distance is √2 ≈ 1.414.
                        double t = (toPoint.y * direction.y + toPoint.x * direction.x) / (direction.y * direction.y + direction.x * direction.x);
                        if (t < 0.0D) {
                            t = 0.0D;
                        } else if (t > 1.0D) {
                            t = 1.0D;
                        }

                        double dx = start.x + direction.x * t - outside.x;
                        double dy = start.y + direction.y * t - outside.y;
                        distances[0] = new EdgeDistance(edge, Math.sqrt(dy * dy + dx * dx));

                        start = triangle.vertex2;
                        end = triangle.vertex3;
                        edge = new EdgeRef(start, end);
                        direction = end.sub(start);
                        toPoint = outside.sub(start);
                        t = (toPoint.y * direction.y + toPoint.x * direction.x) / (direction.y * direction.y + direction.x * direction.x);
                        if (t < 0.0D) {
                            t = 0.0D;
                        } else if (t > 1.0D) {
                            t = 1.0D;
                        }

                        dx = start.x + direction.x * t - outside.x;
                        dy = start.y + direction.y * t - outside.y;
                        distances[1] = new EdgeDistance(edge, Math.sqrt(dy * dy + dx * dx));

                        start = triangle.vertex3;
                        end = triangle.vertex1;
                        edge = new EdgeRef(start, end);
                        direction = end.sub(start);
                        toPoint = outside.sub(start);
                        t = (toPoint.y * direction.y + toPoint.x * direction.x) / (direction.y * direction.y + direction.x * direction.x);
                        if (t < 0.0D) {
                            t = 0.0D;
                        } else if (t > 1.0D) {
                            t = 1.0D;
                        }

                        dx = start.x + direction.x * t - outside.x;
                        dy = start.y + direction.y * t - outside.y;
                        distances[2] = new EdgeDistance(edge, Math.sqrt(dy * dy + dx * dx));
                        // EdgeDistance orders by ascending distance, so index 0 is this triangle's
                        // nearest edge.
                        Arrays.sort(distances);
                        nearestEdges.add(distances[0]);
                    }

                    EdgeDistance[] sorted = new EdgeDistance[nearestEdges.size()];
                    nearestEdges.toArray(sorted);
                    Arrays.sort(sorted);
                    EdgeRef nearest = sorted[0].edge;
                    Iterator searchIterator = this.triangles.triangles.iterator();

                    // owner is the first triangle holding both endpoints of the nearest edge, and
                    // neighbor is the other triangle across that edge.
                    Triangle owner = null;
                    while (searchIterator.hasNext()) {
                        Triangle candidate = (Triangle) searchIterator.next();
                        if (candidate.touches(nearest)) {
                            owner = candidate;
                            break;
                        }
                    }

                    Triangle neighbor = this.triangles.findNeighbor(owner, nearest);
                    Point2D ownerOpposite = owner.vertexNotIn(nearest);
                    Point2D neighborOpposite = neighbor.vertexNotIn(nearest);
                    this.triangles.removeTriangle(owner);
                    this.triangles.removeTriangle(neighbor);
                    // The two triangles on the nearest edge become four. Each has one endpoint of
                    // the edge, one of the two far vertices and the new point.
                    Triangle first = new Triangle((Point2D) nearest.first, ownerOpposite, this.points.get(index));
                    Triangle second = new Triangle((Point2D) nearest.second, ownerOpposite, this.points.get(index));
                    Triangle third = new Triangle((Point2D) nearest.first, neighborOpposite, this.points.get(index));
                    Triangle fourth = new Triangle((Point2D) nearest.second, neighborOpposite, this.points.get(index));
                    this.triangles.addTriangle(first);
                    this.triangles.addTriangle(second);
                    this.triangles.addTriangle(third);
                    this.triangles.addTriangle(fourth);
                    // Only the four outer edges, those not touching the new point, are checked for
                    // flipping.
                    this.legalizeEdge(first, new EdgeRef((Point2D) nearest.first, ownerOpposite), this.points.get(index));
                    this.legalizeEdge(second, new EdgeRef((Point2D) nearest.second, ownerOpposite), this.points.get(index));
                    this.legalizeEdge(third, new EdgeRef((Point2D) nearest.first, neighborOpposite), this.points.get(index));
                    this.legalizeEdge(fourth, new EdgeRef((Point2D) nearest.second, neighborOpposite), this.points.get(index));
                } else {
                    // Point inside containing: it is replaced by three triangles fanned around the
                    // point, and its three original edges are legalized.
                    Point2D vertexA = containing.vertex1;
                    Point2D vertexB = containing.vertex2;
                    Point2D vertexC = containing.vertex3;
                    this.triangles.removeTriangle(containing);
                    Triangle first = new Triangle(vertexA, vertexB, this.points.get(index));
                    Triangle second = new Triangle(vertexB, vertexC, this.points.get(index));
                    Triangle third = new Triangle(vertexC, vertexA, this.points.get(index));
                    this.triangles.addTriangle(first);
                    this.triangles.addTriangle(second);
                    this.triangles.addTriangle(third);
                    this.legalizeEdge(first, new EdgeRef(vertexA, vertexB), this.points.get(index));
                    this.legalizeEdge(second, new EdgeRef(vertexB, vertexC), this.points.get(index));
                    this.legalizeEdge(third, new EdgeRef(vertexC, vertexA), this.points.get(index));
                }
            }

            // Removing each triangle that uses a super-triangle vertex leaves only triangles whose
            // vertices are all input points.
            this.triangles.removeVertex(superTriangle.vertex1);
            this.triangles.removeVertex(superTriangle.vertex2);
            this.triangles.removeVertex(superTriangle.vertex3);
        } else {
            throw new TriangulationException("Less than three points in point set.");
        }
    }
}
