/*
 * Checked exception that triangulate throws when given fewer than three points, with an optional
 * message.
 */
package geometry;

public final class TriangulationException extends Exception {
    private static final long serialVersionUID = 7061712854155625067L;

    public TriangulationException() {
    }

    public TriangulationException(String message) {
        super(message);
    }
}
