/*
 * Holds one touch sample for editing: a point, a brush radius and an edit type from EraserType.
 * setData overwrites all three, so one instance can be reused across touches.
 */
package com.velnoza.enhancefox.bean;

import android.graphics.PointF;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TouchPoint {
    public PointF p;
    public float radius;
    public int editType;

    public TouchPoint(PointF p, float radius, int editType) {
        this.p = p;
        this.radius = radius;
        this.editType = editType;
    }

    public void setData(PointF p, float radius, int editType) {
        this.p = p;
        this.radius = radius;
        this.editType = editType;
    }

    @Override
    public String toString() {
        // Reads p.x and p.y directly, so p must be non-null here.
        return "TouchPoint:(" + this.p.x + "," + this.p.y + "),radius = " + this.radius + ",editType = " + editType;
    }

    /**
     * Source-retention constants; nothing checks editType against them at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EraserType {
        int DEFAULT = 0;
        int LASSO = 1;
        int ERASER = 4;
        int MASK = 3;
    }
}
