package geometry;

/** A mesh vertex: a {@link Point2D} under the name the mesh code uses. */
public class Vec2 extends Point2D {
    public Vec2(double x, double y) {
        super(x, y);
    }
}
