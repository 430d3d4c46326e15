package geometry;

/** Face outline helpers on landmark arrays of x, y pairs. */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    /**
     * Mirrors the jaw contour (points 0 to 32) across the line between its ends (the temples), so
     * the jaw and the mirrored arc above it enclose the whole face. scaleX and scaleY scale the
     * mirrored distance from that line; 1 and 1 mirror it exactly. Returns 33 points, in the
     * contour's order.
     */
    public static float[] expandContour(float[] points, float scaleX, float scaleY) {
        float ax = points[0];
        float ay = points[1];
        float dx = points[64] - ax;
        float dy = points[65] - ay;
        float length = (float) Math.hypot(dx, dy);
        // unit normal of the temple line
        float nx = length == 0f ? 0f : -dy / length;
        float ny = length == 0f ? 0f : dx / length;
        float[] result = new float[33 * 2];
        for (int j = 0; j <= 32; j++) {
            float px = points[j * 2];
            float py = points[j * 2 + 1];
            float distance = (px - ax) * nx + (py - ay) * ny;
            result[j * 2] = px - 2f * distance * nx * scaleX;
            result[j * 2 + 1] = py - 2f * distance * ny * scaleY;
        }
        return result;
    }
}
