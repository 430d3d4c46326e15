/*
 * Holds three bitmaps, a degree value and an optional quad of eight floats. The quad is read as
 * four x,y corners in the order top-left, top-right, bottom-right, bottom-left. The getters derive
 * the quad's bounding box and re-express each corner relative to that box. When points is null,
 * every getter returns the unit-square defaults.
 */
package com.velnoza.enhancefox.bean.album;

import android.graphics.Bitmap;
import android.graphics.PointF;

import util.BitmapUtil;

public class PhotoCutResult {

    public Bitmap bitmap;
    public float degree;
    public Bitmap left;
    public Bitmap right;
    public float[] points;

    /**
     * Passes each bitmap to BitmapUtil.recycleBitmap, but the fields keep their references
     * afterwards.
     */
    public void release(){
        BitmapUtil.recycleBitmap(bitmap);
        BitmapUtil.recycleBitmap(left);
        BitmapUtil.recycleBitmap(right);
    }

    /**
     * The left edge is the smaller x of the top-left and bottom-left corners, capped at 1, and the
     * right edge is the larger x of the top-right and bottom-right corners, floored at 0. For
     * example, corners (0.1,0.2), (0.9,0.1), (0.8,0.9), (0.2,0.8) give 0.9 - 0.1 = 0.8. Requires
     * at least eight entries in points.
     */
    public float getWidth() {
        if (points != null) {
            float minX = Math.min(1f, points[0]);
            minX = Math.min(minX, points[6]);
            float maxX = Math.max(0f, points[2]);
            maxX = Math.max(maxX, points[4]);
            return maxX - minX;
        } else {
            return 1f;
        }
    }

    /**
     * Same as getWidth on y, taking the top from the top-left and top-right corners and the bottom
     * from the bottom-right and bottom-left corners; the example quad gives 0.9 - 0.1 = 0.8.
     */
    public float getHeight() {
        if (points != null) {
            float minY = Math.min(1f, points[1]);
            minY = Math.min(minY, points[3]);
            float maxY = Math.max(0f, points[5]);
            maxY = Math.max(maxY, points[7]);
            return maxY - minY;
        } else {
            return 1f;
        }
    }

    public float getCenterX() {
        if (points != null) {
            float minX = Math.min(1f, points[0]);
            minX = Math.min(minX, points[6]);
            float maxX = Math.max(0f, points[2]);
            maxX = Math.max(maxX, points[4]);
            return (minX + maxX) / 2f;
        } else {
            return 0.5f;
        }
    }

    public float getCenterY() {
        if (points != null) {
            float minY = Math.min(1f, points[1]);
            minY = Math.min(minY, points[3]);
            float maxY = Math.max(0f, points[5]);
            maxY = Math.max(maxY, points[7]);
            return (minY+maxY)/2f;
        } else {
            return 0.5f;
        }
    }

    /**
     * Divides the corner's offset from the box's top-left by the box size, giving a 0-to-1
     * position inside the box; the example quad gives (0, 0.125).
     */
    public PointF getTl() {
        if (points != null) {
            float minX = Math.min(1f, points[0]);
            minX = Math.min(minX, points[6]);
            float minY = Math.min(1f, points[1]);
            minY = Math.min(minY, points[3]);
            return new PointF((points[0]-minX)/getWidth(), (points[1]-minY)/getHeight());
        } else {
            return new PointF(0f, 0f);
        }
    }

    public PointF getTr() {
        if (points != null) {
            float minX = Math.min(1f, points[0]);
            minX = Math.min(minX, points[6]);
            float minY = Math.min(1f, points[1]);
            minY = Math.min(minY, points[3]);
            return new PointF((points[2]-minX)/getWidth(), (points[3]-minY)/getHeight());
        } else {
            return new PointF(1f, 0f);
        }
    }

    public PointF getBr() {
        if (points != null) {
            float minX = Math.min(1f, points[0]);
            minX = Math.min(minX, points[6]);
            float minY = Math.min(1f, points[1]);
            minY = Math.min(minY, points[3]);
            return new PointF((points[4]-minX)/getWidth(), (points[5]-minY)/getHeight());
        } else {
            return new PointF(1f, 1f);
        }
    }

    public PointF getBl() {
        if (points != null) {
            float minX = Math.min(1f, points[0]);
            minX = Math.min(minX, points[6]);
            float minY = Math.min(1f, points[1]);
            minY = Math.min(minY, points[3]);
            return new PointF((points[6]-minX)/getWidth(), (points[7]-minY)/getHeight());
        } else {
            return new PointF(0f, 1f);
        }
    }
}
