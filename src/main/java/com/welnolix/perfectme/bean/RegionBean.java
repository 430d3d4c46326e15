package com.welnolix.perfectme.bean;

import android.graphics.RectF;
import android.graphics.Region;

/** A face's tap area on the touch view: its box, the clipped region and the zoom used to show it. */
public class RegionBean {
    private RectF rectF;
    private Region region;
    private float scale = 1f;

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
