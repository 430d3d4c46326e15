package geometry;

/** A point or vector in the plane, in double precision. */
public class Point2D {
    public double x;
    public double y;

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** This minus other, as a new vector. */
    public final Point2D sub(Point2D other) {
        return new Point2D(this.x - other.x, this.y - other.y);
    }

    /** The z of the cross product: positive when other lies counter-clockwise of this. */
    public final double cross(Point2D other) {
        return this.x * other.y - this.y * other.x;
    }

    /** The coordinates as text; equal points give equal text. */
    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
