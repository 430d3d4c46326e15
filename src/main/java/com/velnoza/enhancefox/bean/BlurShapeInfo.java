/*
 * Position, scale and rotation of a blur shape.
 */
package com.velnoza.enhancefox.bean;

import android.graphics.PointF;

public class BlurShapeInfo {
    public PointF position;
    public float scale;
    public float rotate;

    public BlurShapeInfo(BlurShapeInfo blurShapeInfo) {
        // The copy gets its own PointF, so moving it doesn't move the source; a null position
        // stays null.
        if(blurShapeInfo.position != null) {
            position = new PointF(blurShapeInfo.position.x, blurShapeInfo.position.y);
        }
        scale = blurShapeInfo.scale;
        rotate = blurShapeInfo.rotate;
    }

    public BlurShapeInfo(PointF position, float scale, float rotate) {
        // This constructor keeps the caller's PointF, so the two share it.
        this.position = position;
        this.scale = scale;
        this.rotate = rotate;
    }

    public BlurShapeInfo() {

    }
}
