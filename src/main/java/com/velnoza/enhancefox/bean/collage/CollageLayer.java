package com.velnoza.enhancefox.bean.collage;

import android.graphics.RectF;

import annotation.KeepMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes one collage cell as a rectangle x, y, w, h measured against a 0-to-1 canvas, plus
 * shape, rotation, flip and image settings. init stores the id and flags each edge that lies
 * inside the canvas rather than on its border. initScaleLink uses those flags to collect sibling
 * layers whose edges meet this layer's edges within a small tolerance, sorting them into eight
 * lists. Because of this, init must run on every layer before initScaleLink runs on any of them.
 */
public class CollageLayer {


    private static final float DEVIATION = 0.0001f;
    public int id;
    public float x;
    public float y;
    public float w;
    public float h;
    public boolean still;
    public float aspect;
    public boolean reverse;
    public String shape;
    public float rotation;
    public boolean isHFlip;
    public boolean isVFlip;
    public boolean isPartLeft;
    public boolean isPartTop;
    public boolean isPartRight;
    public boolean isPartBottom;
    public String image;

    public boolean ina;

    public boolean showPlus;
    public float sprOffsetX;
    public float sprOffsetY;

    //连接X轴同样位置上的部分
    @KeepMember
    public List<CollageLayer> partLeftLinkLeftLayers;
    @KeepMember
    public List<CollageLayer> partLeftLinkRightLayers;
    @KeepMember
    public List<CollageLayer> partRightLinkLeftLayers;
    @KeepMember
    public List<CollageLayer> partRightLinkRightLayers;
    //连接Y轴同样位置上的部分
    @KeepMember
    public List<CollageLayer> partTopLinkTopLayers;
    @KeepMember
    public List<CollageLayer> partTopLinkBottomLayers;
    @KeepMember
    public List<CollageLayer> partBottomLinkTopLayers;
    @KeepMember
    public List<CollageLayer> partBottomLinkBottomLayers;

    /**
     * With a null shape, Java string concatenation yields "collage/svg/null.svg".
     */
    @KeepMember
    public String getShapeAssetPath() {
        return "collage/svg/" + shape + ".svg";
    }

    /**
     * An edge counts as interior when its coordinate is not exactly 0 or 1; the comparison is
     * exact, with no tolerance. For example, x=0.5 and w=0.5 give isPartLeft true and isPartRight
     * false.
     */
    public void init(int id) {
        this.id = id;
        isPartLeft = x != 0f;
        isPartTop = y != 0f;
        isPartRight = x + w != 1f;
        isPartBottom = y + h != 1f;
    }

    /**
     * Only overwrites the geometry; the edge flags and link lists are not recomputed.
     */
    public void initAdjust(float x, float y, float w, float h){
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    /**
     * Each partXLinkYLayers list holds the other layers whose Y edge meets this layer's X edge.
     * Both edges must be interior, so layers whose flags were never set through init produce no
     * links. The lists are replaced on every call. For example, this layer with x=0, w=0.5 and
     * another with x=0.5 put the other into partRightLinkLeftLayers.
     */
    public void initScaleLink(List<CollageLayer> layers) {
        partLeftLinkLeftLayers = new ArrayList<>();
        partLeftLinkRightLayers = new ArrayList<>();
        partRightLinkLeftLayers = new ArrayList<>();
        partRightLinkRightLayers = new ArrayList<>();
        partTopLinkTopLayers = new ArrayList<>();
        partTopLinkBottomLayers = new ArrayList<>();
        partBottomLinkTopLayers = new ArrayList<>();
        partBottomLinkBottomLayers = new ArrayList<>();
        for (CollageLayer layer : layers) {
            // The skip compares identity, so a separate copy of this layer inside the list would
            // still be linked.
            if (layer == this) {
                continue;
            }
            if (isPartLeft && layer.isPartLeft && equalEdge(this.x, layer.x)) {
                partLeftLinkLeftLayers.add(layer);
            }
            if (isPartLeft && layer.isPartRight && equalEdge(this.x, layer.x + layer.w)) {
                partLeftLinkRightLayers.add(layer);
            }
            if (isPartRight && layer.isPartLeft && equalEdge(this.x + this.w, layer.x)) {
                partRightLinkLeftLayers.add(layer);
            }
            if (isPartRight && layer.isPartRight && equalEdge(this.x + this.w, layer.x + layer.w)) {
                partRightLinkRightLayers.add(layer);
            }
            if (isPartTop && layer.isPartTop && equalEdge(y, layer.y)) {
                partTopLinkTopLayers.add(layer);
            }
            if (isPartTop && layer.isPartBottom && equalEdge(y, layer.y + layer.h)) {
                partTopLinkBottomLayers.add(layer);
            }
            if (isPartBottom && layer.isPartTop && equalEdge(y + h, layer.y)) {
                partBottomLinkTopLayers.add(layer);
            }
            if (isPartBottom && layer.isPartBottom && equalEdge(y + h, layer.y + layer.h)) {
                partBottomLinkBottomLayers.add(layer);
            }
        }
    }

    /**
     * Scales the difference by 10000 and truncates it to an int, so gaps below 0.0002 match. For
     * example, 0.5 against 0.50015 gives 1 and matches, while 0.5 against 0.50025 gives 2 and does
     * not.
     */
    private static boolean equalEdge(float s, float d){
        return (int) Math.abs((s - d) * 10000) <= 1;
    }

    @KeepMember
    public float getBottom() {
        return this.y + this.h;
    }

    @KeepMember
    public float getLeft() {
        return this.x;
    }

    /**
     * The rectangle is in the same units as x, y, w and h, not in pixels.
     */
    @KeepMember
    public RectF getRectF() {
        return new RectF(getLeft(), getTop(), getRight(), getBottom());
    }

    @KeepMember
    public float getRight() {
        return this.x + this.w;
    }

    @KeepMember
    public float getTop() {
        return this.y;
    }

    public CollageLayer() {
    }

    /**
     * Copies every scalar and string field; the eight link lists stay null until initScaleLink
     * runs on the copy.
     */
    public CollageLayer(CollageLayer collageLayer) {
        this(collageLayer.id, collageLayer.x, collageLayer.y, collageLayer.w, collageLayer.h, collageLayer.still, collageLayer.aspect, collageLayer.reverse, collageLayer.shape, collageLayer.rotation, collageLayer.isHFlip, collageLayer.isVFlip, collageLayer.isPartLeft, collageLayer.isPartTop, collageLayer.isPartRight, collageLayer.isPartBottom, collageLayer.image, collageLayer.showPlus, collageLayer.sprOffsetX, collageLayer.sprOffsetY, collageLayer.ina);
    }

    public CollageLayer(int id, float x, float y, float w, float h, boolean still, float aspect, boolean reverse, String shape, float rotation, boolean isHFlip, boolean isVFlip, boolean isPartLeft, boolean isPartTop, boolean isPartRight, boolean isPartBottom, String image, boolean showPlus, float sprOffsetX, float sprOffsetY, boolean ina) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.still = still;
        this.aspect = aspect;
        this.reverse = reverse;
        this.shape = shape;
        this.rotation = rotation;
        this.isHFlip = isHFlip;
        this.isVFlip = isVFlip;
        this.isPartLeft = isPartLeft;
        this.isPartTop = isPartTop;
        this.isPartRight = isPartRight;
        this.isPartBottom = isPartBottom;
        this.image = image;
        this.ina = ina;
        this.showPlus = showPlus;
        this.sprOffsetX = sprOffsetX;
        this.sprOffsetY = sprOffsetY;
    }
}
