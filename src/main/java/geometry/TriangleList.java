/*
 * Wraps a raw ArrayList used in two ways. The triangulation stores Triangle objects, while
 * addLayer and applyToPath store and read Layer objects. Each method casts elements to the type it
 * expects, so a list holding both kinds throws ClassCastException in those methods.
 */
package geometry;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.Iterator;

import app.anim.util.PathMeasureLocal;
import app.anim.util.PathUtils;
import content.Layer;

public final class TriangleList {
    public ArrayList triangles;

    /**
     * Either value of mode yields the same empty list.
     */
    public TriangleList(int mode) {
        if (mode != 1) {
            this.triangles = new ArrayList();
        } else {
            this.triangles = new ArrayList();
        }

    }

    /**
     * Walks the layers from last to first and trims path once per non-null enabled layer. Start
     * and end are divided by 100 and offset by 360, so 25, 75 and 90 become 0.25, 0.75 and 0.25.
     */
    public final void applyToPath(Path path) {
        int index = this.triangles.size();

        while (--index >= 0) {
            Layer layer = (Layer) this.triangles.get(index);
            PathMeasureLocal measureLocal = PathUtils.pathMeasureLocal;
            if (layer != null && !layer.disabled) {
                PathUtils.trimPath(path, layer.trimStart.getValue() / 100.0F, layer.trimEnd.getValue() / 100.0F,
                        layer.trimOffset.getValue() / 360.0F);
            }
        }

    }

    /**
     * Linear search returning the first triangle, other than the given one by identity, that holds
     * both endpoints of edge, or null.
     */
    public final Triangle findNeighbor(Triangle triangle, EdgeRef edge) {
        Iterator iterator = this.triangles.iterator();

        while (iterator.hasNext()) {
            Triangle candidate = (Triangle) iterator.next();
            if (candidate.touches(edge) && candidate != triangle) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * Matches are collected first and removed afterwards, because removing during iteration would
     * throw ConcurrentModificationException.
     */
    public final void removeVertex(Point2D vertex) {
        ArrayList toRemove = new ArrayList();
        Iterator iterator = this.triangles.iterator();

        while (iterator.hasNext()) {
            Triangle triangle = (Triangle) iterator.next();
            if (triangle.vertex1 == vertex || triangle.vertex2 == vertex || triangle.vertex3 == vertex) {
                toRemove.add(triangle);
            }
        }

        this.triangles.removeAll(toRemove);
    }

    public final void addTriangle(Triangle triangle) {
        this.triangles.add(triangle);
    }

    public final void addLayer(Layer layer) {
        this.triangles.add(layer);
    }

    /**
     * Triangle does not override equals, so this removes the first entry that is this very object.
     */
    public final void removeTriangle(Triangle triangle) {
        this.triangles.remove(triangle);
    }
}
