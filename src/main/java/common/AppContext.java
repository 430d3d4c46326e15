package common;

import android.content.Context;

import com.welnolix.perfectme.bean.TransformBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state of the editors: the application context (set once when the application
 * starts), return flags between screens, the keys that open the backend's encrypted responses,
 * and the landmark mesh built for face masks.
 */
public final class AppContext {
    /** The application context; both are set by the application at start-up. */
    public static Context context;
    public static Context applicationContext;

    /** Set when an editor returns to the album-video screen, which then refreshes once. */
    public static boolean returnFromEdit;
    /** Set when the gallery changed and the list must reload. */
    public static boolean needRefresh;
    /** Set when the frame-rate editor closes. */
    public static boolean backFromEditor;
    /** Whether materials marked as copyrighted may be used. */
    public static boolean copyrightEnabled;

    /** Keys of the backend's encrypted response fields; set at start-up. */
    public static String serverKey;
    public static String cipherKey;
    /** Key for ResponseCipher.decrypt of the backend's "data" fields. */
    public static String responseKey;
    /** True while an album-video screen is being opened; cleared just before it starts. */
    public static boolean albumVideoOpening;

    private AppContext() {
    }

    /**
     * Landmarks given as fractions of the image (x, y pairs) scaled to pixels of a width x height
     * image, with their triangle mesh.
     */
    public static TransformBean scaleLandmarks(float[] landmarks, int width, int height) {
        float[] points = new float[landmarks.length];
        for (int i = 0; i + 1 < landmarks.length; i += 2) {
            points[i] = landmarks[i] * width;
            points[i + 1] = landmarks[i + 1] * height;
        }
        return createTransformBean(points, width, height);
    }

    /**
     * Pixel landmarks (x, y pairs) of a width x height image with their Delaunay triangle mesh:
     * each entry of the triangle list holds the three point indices of one triangle.
     */
    public static TransformBean createTransformBean(float[] points, int width, int height) {
        TransformBean bean = new TransformBean();
        bean.setLandmarks(points);
        bean.setWidth(width);
        bean.setHeight(height);
        bean.setTriangleIndexList(triangulate(points));
        return bean;
    }

    /** Bowyer-Watson: points are added one at a time into a triangle that encloses them all. */
    private static List<float[]> triangulate(float[] xy) {
        int n = xy.length / 2;
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            minX = Math.min(minX, xy[i * 2]);
            maxX = Math.max(maxX, xy[i * 2]);
            minY = Math.min(minY, xy[i * 2 + 1]);
            maxY = Math.max(maxY, xy[i * 2 + 1]);
        }
        double span = Math.max(maxX - minX, maxY - minY) * 20 + 1;
        double midX = (minX + maxX) / 2.0, midY = (minY + maxY) / 2.0;
        // Indices n, n+1 and n+2 are the corners of the enclosing triangle.
        double[] px = new double[n + 3];
        double[] py = new double[n + 3];
        for (int i = 0; i < n; i++) {
            px[i] = xy[i * 2];
            py[i] = xy[i * 2 + 1];
        }
        px[n] = midX - span; py[n] = midY - span;
        px[n + 1] = midX + span; py[n + 1] = midY - span;
        px[n + 2] = midX; py[n + 2] = midY + span;
        List<int[]> tris = new ArrayList<>();
        tris.add(new int[]{n, n + 1, n + 2});
        for (int p = 0; p < n; p++) {
            List<int[]> edges = new ArrayList<>();
            for (int t = tris.size() - 1; t >= 0; t--) {
                int[] tri = tris.get(t);
                if (inCircumcircle(px, py, tri, px[p], py[p])) {
                    tris.remove(t);
                    for (int e = 0; e < 3; e++) {
                        int a = tri[e], b = tri[(e + 1) % 3];
                        boolean shared = false;
                        for (int k = 0; k < edges.size(); k++) {
                            int[] edge = edges.get(k);
                            if ((edge[0] == a && edge[1] == b) || (edge[0] == b && edge[1] == a)) {
                                edges.remove(k);
                                shared = true;
                                break;
                            }
                        }
                        if (!shared) {
                            edges.add(new int[]{a, b});
                        }
                    }
                }
            }
            for (int[] edge : edges) {
                tris.add(new int[]{edge[0], edge[1], p});
            }
        }
        List<float[]> result = new ArrayList<>();
        for (int[] tri : tris) {
            if (tri[0] < n && tri[1] < n && tri[2] < n) {
                result.add(new float[]{tri[0], tri[1], tri[2]});
            }
        }
        return result;
    }

    private static boolean inCircumcircle(double[] px, double[] py, int[] tri, double x, double y) {
        double ax = px[tri[0]] - x, ay = py[tri[0]] - y;
        double bx = px[tri[1]] - x, by = py[tri[1]] - y;
        double cx = px[tri[2]] - x, cy = py[tri[2]] - y;
        double det = (ax * ax + ay * ay) * (bx * cy - cx * by)
                - (bx * bx + by * by) * (ax * cy - cx * ay)
                + (cx * cx + cy * cy) * (ax * by - bx * ay);
        double orient = (px[tri[1]] - px[tri[0]]) * (py[tri[2]] - py[tri[0]])
                - (py[tri[1]] - py[tri[0]]) * (px[tri[2]] - px[tri[0]]);
        return orient > 0 ? det > 0 : det < 0;
    }
}
