/*
 * Turns a flat array of face landmark coordinates into a triangle mesh for subclasses to render.
 * The points used are every landmark, three points derived from landmarks 21, 38 and 60, and the
 * four corners of a padded, rotated face box. These are converted to clip space and
 * Delaunay-triangulated. Each triangle vertex is mapped back to its position in the point list
 * through a map keyed by the point's string form. computeMesh fills the public arrays that
 * subclasses read. prepare detaches caller-owned textures from the pipeline's filters between
 * runs.
 */
package beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import filtergroup.FilterGroup;

import filter3.Dimensions;

import geometry.DelaunayTriangulation;
import geometry.Geometry;
import geometry.MeshData;
import geometry.Triangle;
import geometry.TriangulationException;
import geometry.Vec2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MeshFilter extends FilterGroup {

    public float[] vertices;
    public float[] drawMode;
    public short[] triangleIndices;
    public float scaleX;
    public float scaleY;

    public MeshFilter(Context context, Dimensions dimensions, Bitmap bitmap) {
        super(bitmap);
    }

    /**
     * Requires an even-length array with at least 122 values (landmark 60 is read), and width and
     * height in the same pixel units as the landmarks. A null or empty array returns without
     * touching the fields.
     */
    public final void computeMesh(float[] landmarks, float width, float height, RectF faceStart, float tilt) {
        if (landmarks != null && landmarks.length != 0) {
            MeshData unitQuad = Geometry.UNIT_QUAD;
            MeshData mesh;

            MeshData output = new MeshData();
            mesh = output;

            int i = 0;
            ArrayList allVertices = new ArrayList();
            Map mapOfLandmarks = new HashMap();

            while (i < landmarks.length) {
                Vec2 point = new Vec2(landmarks[i], landmarks[i + 1]);
                allVertices.add(point);
                // After this loop i equals the array length, so i / 2 is the landmark count N. The
                // extra points added below get indices N through N + 6, in the same order they are
                // appended to allVertices. Points with identical coordinates share one map key,
                // and the later index wins.
                mapOfLandmarks.put(point.toString(), Integer.valueOf(i / 2));
                i += 2;
            }

            double x = (double) ((landmarks[42] + landmarks[76]) / 2.0F);
            double y = (double) ((landmarks[43] + landmarks[77]) / 2.0F);

            // With M as the midpoint of landmarks 21 and 38, this point is landmark 60 mirrored
            // through M. The next two points are M shifted by landmark 21 minus landmark 60, and
            // by landmark 38 minus landmark 60.
            Vec2 mirroredRightEye = new Vec2(x + x - (double) landmarks[120], y + y - (double) landmarks[121]);

            allVertices.add(mirroredRightEye);
            mapOfLandmarks.put(mirroredRightEye.toString(), Integer.valueOf(i / 2));

            Vec2 shiftedPoint1 = new Vec2(x + (double) landmarks[42] - (double) landmarks[120], y + (double) landmarks[43] - (double) landmarks[121]);

            allVertices.add(shiftedPoint1);
            mapOfLandmarks.put(shiftedPoint1.toString(), Integer.valueOf(i / 2 + 1));

            Vec2 shiftedPoint2 = new Vec2(x + (double) landmarks[76] - (double) landmarks[120], y + (double) landmarks[77] - (double) landmarks[121]);

            allVertices.add(shiftedPoint2);
            mapOfLandmarks.put(shiftedPoint2.toString(), Integer.valueOf(i / 2 + 2));

            // The box is widened by 20% of the face width on each side, extended by 80% of the
            // face height above and 30% below. For a 100x100 face at (200,300), the box is
            // (180,220) to (320,430) and the pivot is (250,325).
            float marginLeft = 0.2F * faceStart.width();
            float marginTop = 0.8F * faceStart.height();
            float marginRight = 0.2F * faceStart.width();
            float marginBottom = 0.3F * faceStart.height();
            float boxLeft = faceStart.left - marginLeft;
            float boxTop = faceStart.top - marginTop;
            float boxRight = marginRight + faceStart.right;
            float boxBottom = marginBottom + faceStart.bottom;
            float pivotX = 0.7F * faceStart.width() + boxLeft;
            float pivotY = 1.05F * faceStart.height() + boxTop;

            Vec2 pivot = new Vec2((double) pivotX, (double) pivotY);
            Vec2 topLeft = new Vec2((double) boxLeft, (double) boxTop);
            Vec2 bottomLeft = new Vec2((double) boxLeft, (double) boxBottom);
            Vec2 topRight = new Vec2((double) boxRight, (double) boxTop);
            Vec2 bottomRight = new Vec2((double) boxRight, (double) boxBottom);
            // The angle is tilt times pi over 360, so a tilt of 20 gives about 0.1745.
            double angle = (double) tilt * 3.141592653589793 / 360.0;

            /* rotate the corners of the padded face box around a point inside it */
            Geometry.rotatePoint(topLeft, angle, pivot);

            Geometry.rotatePoint(bottomLeft, angle, pivot);

            Geometry.rotatePoint(topRight, angle, pivot);

            Geometry.rotatePoint(bottomRight, angle, pivot);


            allVertices.add(topLeft);
            allVertices.add(topRight);
            allVertices.add(bottomLeft);
            allVertices.add(bottomRight);
            mapOfLandmarks.put(topLeft.toString(), Integer.valueOf(i / 2 + 3));
            mapOfLandmarks.put(topRight.toString(), Integer.valueOf(i / 2 + 4));
            mapOfLandmarks.put(bottomLeft.toString(), Integer.valueOf(i / 2 + 5));
            mapOfLandmarks.put(bottomRight.toString(), Integer.valueOf(i / 2 + 6));

            float[] positions = new float[allVertices.size() * 2];
            i = 0;

            for (int k = 0; k < allVertices.size(); ++k) {
                int next = i + 1;
                // Each pixel coordinate maps linearly onto -1..1. x = 0 gives -1, x = width / 2
                // gives 0, and x = width gives 1. The same applies to y with height.
                positions[i] = -1.0F + 2.0F * (float) ((Vec2) allVertices.get(k)).x / width;
                i = next + 1;
                positions[next] = -1.0F + 2.0F * (float) ((Vec2) allVertices.get(k)).y / height;
            }

            DelaunayTriangulation triangulation = new DelaunayTriangulation(allVertices);

            try {
                triangulation.triangulate();
                ArrayList triangleList = triangulation.triangles.triangles;
                short[] indices = new short[triangleList.size() * 3];
                int vertIndex = 0;

                Iterator triangleIterator = triangleList.iterator();

                while (triangleIterator.hasNext()) {
                    Triangle triangle = (Triangle) triangleIterator.next();
                    int index1 = (Integer) mapOfLandmarks.get(triangle.vertex1.toString());
                    indices[vertIndex] = (short) index1;
                    int index2 = (Integer) mapOfLandmarks.get(triangle.vertex2.toString());
                    indices[vertIndex + 1] = (short) index2;
                    int index3 = (Integer) mapOfLandmarks.get(triangle.vertex3.toString());
                    indices[vertIndex + 2] = (short) index3;
                    vertIndex += 3;
                }

                mesh.vertices = MeshData.SAMPLE_TABLE;
                mesh.uvs = positions;
                mesh.indices = indices;
            } catch (TriangulationException e) {
                e.printStackTrace();
                mesh = Geometry.UNIT_QUAD;
            }

            // The names cross over: vertices receives the clip-space positions stored as uvs, and
            // drawMode receives the table stored as vertices.
            this.vertices = mesh.uvs;
            this.triangleIndices = mesh.indices;
            this.drawMode = mesh.vertices;
            // The scales give the face size as a fraction of the image. For example, a
            // 100-pixel-wide face in a 1000-pixel-wide image gives 0.1.
            this.scaleX = faceStart.width() / width;
            this.scaleY = faceStart.height() / height;
        }
    }

    /**
     * Readies the graph for the next run: its filters forget the textures the caller passed in
     * with addInput (they stay the caller's), so neither the next run nor release() deletes them.
     */
    public void prepare() {
        for (Object chain : pipeline.chains) {
            for (Object filter : (java.util.List) chain) {
                forgetInputs((filter3.GLFilter) filter);
            }
        }
        // lastFilter is handled separately because it may not appear in any chain. If it does, the
        // pending set is already empty, so the second call does nothing.
        if (pipeline.lastFilter != null) {
            forgetInputs(pipeline.lastFilter);
        }
    }

    /**
     * Removing by value drops every map entry whose texture id is pending, under whatever key it
     * sits. Clearing afterwards makes a repeat call harmless.
     */
    private static void forgetInputs(filter3.GLFilter filter) {
        filter.textures.values().removeAll(filter.pendingTextureIds);
        filter.pendingTextureIds.clear();
    }

}
