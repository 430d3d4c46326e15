package facemesh;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.face.task.FaceDetector;
import geometry.DelaunayTriangulation;
import geometry.MeshData;
import geometry.Point2D;
import geometry.Triangle;
import geometry.TriangulationException;

/**
 * Builds the face mesh the beauty stages draw their face-shaped textures through. The mesh has the
 * 72 app landmarks of a face plus three forehead points and the four corners of the padded face
 * box (the layout of MeshData.SAMPLE_TABLE, the face template the mask textures are drawn on).
 * Its texture coordinates are that template, its positions the face in the frame.
 */
public final class FaceParamCalculator {

    /** The mesh of one face: clip-space positions, template texture coordinates, triangles. */
    public static final class FaceParams {
        public float[] vertices;
        public float[] texCoords;
        public short[] indices;
        /** The face box in frame pixels; its size sets how far the skin smoothing reaches. */
        public RectF radius;
    }

    /** Points of the template: 72 landmarks, 3 forehead points, 4 box corners. */
    private static final int POINT_COUNT = MeshData.SAMPLE_TABLE.length / 2;
    private static final int LANDMARK_COUNT = FaceDetector.LANDMARKS_72.length;

    /** The template's triangles; the same for every face, so made once. */
    private static short[] templateIndices;

    private FaceParamCalculator() {
    }

    /**
     * points: the 106 native landmarks of one face as x,y pairs in -1..1; faceBox: the face rect
     * as left, top, right, bottom in -1..1. The 72 app landmarks are matched to the template by a
     * least-squares affine fit, which then places the forehead points and box corners, so a
     * tilted or flipped face gets a tilted or flipped box.
     */
    public static FaceParams calculate(float[] points, float[] faceBox, int width, int height) {
        float[] landmarks = FaceDetector.convertLandmarks(points);
        float[] template = MeshData.SAMPLE_TABLE;
        // sums for the normal equations of x = a*u + b*v + c and y = d*u + e*v + f
        double suu = 0, suv = 0, svv = 0, su = 0, sv = 0;
        double sxu = 0, sxv = 0, sx = 0, syu = 0, syv = 0, sy = 0;
        for (int i = 0; i < LANDMARK_COUNT; i++) {
            double u = template[i * 2];
            double v = template[i * 2 + 1];
            double x = landmarks[i * 2];
            double y = landmarks[i * 2 + 1];
            suu += u * u;
            suv += u * v;
            svv += v * v;
            su += u;
            sv += v;
            sxu += x * u;
            sxv += x * v;
            sx += x;
            syu += y * u;
            syv += y * v;
            sy += y;
        }
        double n = LANDMARK_COUNT;
        double[][] m = {{suu, suv, su}, {suv, svv, sv}, {su, sv, n}};
        double[] xCoef = solve(m, new double[]{sxu, sxv, sx});
        double[] yCoef = solve(m, new double[]{syu, syv, sy});

        float[] vertices = new float[POINT_COUNT * 2];
        System.arraycopy(landmarks, 0, vertices, 0, LANDMARK_COUNT * 2);
        for (int i = LANDMARK_COUNT; i < POINT_COUNT; i++) {
            double u = template[i * 2];
            double v = template[i * 2 + 1];
            vertices[i * 2] = (float) (xCoef[0] * u + xCoef[1] * v + xCoef[2]);
            vertices[i * 2 + 1] = (float) (yCoef[0] * u + yCoef[1] * v + yCoef[2]);
        }

        FaceParams params = new FaceParams();
        params.vertices = vertices;
        params.texCoords = template.clone();
        params.indices = getTemplateIndices();
        // -1..1 to pixels, e.g. -0.5 of 1080 gives 270
        float left = (faceBox[0] + 1f) * 0.5f * width;
        float right = (faceBox[2] + 1f) * 0.5f * width;
        float top = (faceBox[1] + 1f) * 0.5f * height;
        float bottom = (faceBox[3] + 1f) * 0.5f * height;
        params.radius = new RectF(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));
        return params;
    }

    /**
     * The same mesh with the texture spread over the face itself instead of the padded box: the
     * template's landmark extent becomes 0..1, so a detail texture such as the skin texture covers
     * the face from brow to chin and ear to ear.
     */
    public static FaceParams derive(FaceParams params) {
        float[] template = MeshData.SAMPLE_TABLE;
        float minU = Float.MAX_VALUE, minV = Float.MAX_VALUE, maxU = -Float.MAX_VALUE, maxV = -Float.MAX_VALUE;
        for (int i = 0; i < LANDMARK_COUNT; i++) {
            minU = Math.min(minU, template[i * 2]);
            maxU = Math.max(maxU, template[i * 2]);
            minV = Math.min(minV, template[i * 2 + 1]);
            maxV = Math.max(maxV, template[i * 2 + 1]);
        }
        float[] texCoords = new float[params.texCoords.length];
        for (int i = 0; i < texCoords.length; i += 2) {
            texCoords[i] = (params.texCoords[i] - minU) / (maxU - minU);
            texCoords[i + 1] = (params.texCoords[i + 1] - minV) / (maxV - minV);
        }
        FaceParams derived = new FaceParams();
        derived.vertices = params.vertices;
        derived.texCoords = texCoords;
        derived.indices = params.indices;
        derived.radius = params.radius;
        return derived;
    }

    /**
     * Delaunay triangles of the template points, as indices into the point order. If the
     * triangulation fails, the box is split into the unit quad's two triangles.
     */
    private static synchronized short[] getTemplateIndices() {
        if (templateIndices == null) {
            float[] template = MeshData.SAMPLE_TABLE;
            ArrayList<Point2D> templatePoints = new ArrayList<>();
            Map<String, Integer> indexOf = new HashMap<>();
            for (int i = 0; i < POINT_COUNT; i++) {
                Point2D point = new Point2D(template[i * 2], template[i * 2 + 1]);
                templatePoints.add(point);
                indexOf.put(point.toString(), i);
            }
            DelaunayTriangulation triangulation = new DelaunayTriangulation(templatePoints);
            try {
                triangulation.triangulate();
                ArrayList<?> triangles = triangulation.triangles.triangles;
                short[] indices = new short[triangles.size() * 3];
                int k = 0;
                for (Object item : triangles) {
                    Triangle triangle = (Triangle) item;
                    indices[k++] = (short) (int) indexOf.get(triangle.vertex1.toString());
                    indices[k++] = (short) (int) indexOf.get(triangle.vertex2.toString());
                    indices[k++] = (short) (int) indexOf.get(triangle.vertex3.toString());
                }
                templateIndices = indices;
            } catch (TriangulationException e) {
                e.printStackTrace();
                // corners in template order: top-left, top-right, bottom-left, bottom-right
                int c = POINT_COUNT - 4;
                templateIndices = new short[]{(short) c, (short) (c + 1), (short) (c + 2), (short) (c + 1), (short) (c + 2), (short) (c + 3)};
            }
        }
        return templateIndices;
    }

    /** Solves the 3x3 system m * x = b by Cramer's rule; a singular m gives zeros. */
    private static double[] solve(double[][] m, double[] b) {
        double det = det3(m[0][0], m[0][1], m[0][2], m[1][0], m[1][1], m[1][2], m[2][0], m[2][1], m[2][2]);
        if (Math.abs(det) < 1e-12) {
            return new double[3];
        }
        double d0 = det3(b[0], m[0][1], m[0][2], b[1], m[1][1], m[1][2], b[2], m[2][1], m[2][2]);
        double d1 = det3(m[0][0], b[0], m[0][2], m[1][0], b[1], m[1][2], m[2][0], b[2], m[2][2]);
        double d2 = det3(m[0][0], m[0][1], b[0], m[1][0], m[1][1], b[1], m[2][0], m[2][1], b[2]);
        return new double[]{d0 / det, d1 / det, d2 / det};
    }

    private static double det3(double a, double b, double c, double d, double e, double f, double g, double h, double i) {
        return a * (e * i - f * h) - b * (d * i - f * g) + c * (d * h - e * g);
    }
}
