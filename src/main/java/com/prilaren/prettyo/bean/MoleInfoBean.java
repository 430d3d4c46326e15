/*
 * Pairs a rectangle with a GL texture, both replaceable through setters; references are stored as
 * given, so later changes to the RectF elsewhere show through getRectF.
 */
package com.prilaren.prettyo.bean;

import android.graphics.RectF;

import gl.texture.GlTexture;

public class MoleInfoBean {
    private RectF rectF;
    private GlTexture maskTexture;

    public MoleInfoBean(RectF rectF, GlTexture maskTexture){
        this.rectF = rectF;
        this.maskTexture = maskTexture;
    }

    public GlTexture getMaskTexture() {
        return maskTexture;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setMaskTexture(GlTexture maskTexture) {
        this.maskTexture = maskTexture;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }
}
