/*
 * Holds one detected face: a float landmark array of alternating x and y values, an int copy of
 * it, a bounding rect, an enlarged crop rect, a point list, a region, a shape mode and an angle.
 * The float and int arrays are kept in step lazily. setLandmark drops the int cache, getFaceInfos
 * rebuilds it by truncation, and getLandmark writes those ints back over floats whose truncation
 * differs. getMaxRectF grows rectF to cover the landmarks, pads it, clamps it to ImageEngine's
 * original bitmap, and caches the result.
 */
package com.welnolix.perfectme.bean;

import android.graphics.PointF;
import android.graphics.RectF;

import annotation.KeepMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import engine.ImageEngine;

public class FaceInfoBean implements Serializable {
    private static final String TAG = "FaceInfoBean";

    public FaceInfoBean() {
    }

    private int[] faceInfos;
    private RectF rectF;
    /**
     * Cached by getMaxRectF. Nothing here clears it, so it keeps the bounds of the rect and
     * landmarks seen on the first call.
     */
    private RectF maxRectF;
    @KeepMember
    private RegionBean regionBean;
    private List<PointF> pointFList;
    private float[] landmark;

    public void setDetect106(boolean detect106) {
        this.detect106 = detect106;
    }

    /**
     * Only chooses the size that getLandmark allocates while landmark is still null.
     */
    private boolean detect106;


    private int shapeMode;
    private float angle;


    /**
     * Built once from landmark, truncating each float toward zero (12.7 becomes 12, -3.4 becomes
     * -3). It is then cached until the next setLandmark.
     */
    public int[] getFaceInfos() {
        if (faceInfos == null && landmark != null) {
            faceInfos = new int[landmark.length];
            for (int i = 0; i < landmark.length; i++) {
                faceInfos[i] = (int) landmark[i];
            }
        }
        return faceInfos;
    }

    public void setFaceInfos(int[] faceInfos) {
        this.faceInfos = faceInfos;
    }


    public void setLandmark(float[] landmark) {
        this.landmark = landmark;
        // Clearing the int cache makes the next getFaceInfos rebuild from the new array. Without
        // this, getLandmark would overwrite the new floats with the old ints.
        this.faceInfos = null;
    }


        /**
         * Allocates 212 entries when detect106 is set, else 144, so setDetect106 must be called
         * before the first call. On every call, each leading entry whose truncation differs from
         * getFaceInfos takes that int, so fractional landmarks stay and changed ints show.
         */
        public float[] getLandmark() {
        // When only setFaceInfos was used, this allocates a zero array that the loop below fills
        // from those ints. For example, faceInfos {5, 9} turns entries 0 and 1 into 5.0 and 9.0.
        if (landmark == null) {
            landmark = new float[detect106 ? 212 : 144];
        }

            if (getFaceInfos() != null) {
                for (int i = 0; i < getFaceInfos().length; i++) {
                    if ((int) landmark[i] != getFaceInfos()[i]) landmark[i] = getFaceInfos()[i];
                }
            }

        return landmark;
    }

    public List<PointF> getPointFList() {
        // Lazily creates an empty list so callers can add points without a null check. A list set
        // to null is replaced on the next get.
        if (pointFList == null) {
            pointFList = new ArrayList<>();
        }
        return pointFList;
    }

    public void setPointFList(List<PointF> pointFList) {
        this.pointFList = pointFList;
    }


    /**
     * Copies references, not contents: the arrays, rects and point list are shared with bean, so a
     * change made through either object shows in both.
     */
    public FaceInfoBean(FaceInfoBean bean) {
        this.faceInfos = bean.faceInfos;
        this.landmark = bean.landmark;
        this.rectF = bean.rectF;
        this.maxRectF = bean.maxRectF;
        this.pointFList = bean.pointFList;
        this.detect106 = bean.detect106;
        this.shapeMode = bean.shapeMode;
        this.angle = bean.angle;

    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    @KeepMember
    public RegionBean getRegionBean() {
        return regionBean;
    }

    @KeepMember
    public void setRegionBean(RegionBean regionBean) {
        this.regionBean = regionBean;
    }

    public int getShapeMode() {
        return shapeMode;
    }

    public void setShapeMode(int shapeMode) {
        this.shapeMode = shapeMode;
    }


    public RectF getMaxRectF() {
        if (maxRectF == null) {
            float minX;
            float maxX;
            float minY;
            float maxY;
            float w;
            float h;
            float offsetX = 0f;
            float offsetY = 0f;
            // Starts from rectF, which must be non-null here, then widens to every landmark,
            // reading even indices as x and odd indices as y.
            minY = rectF.top;
            maxY = rectF.bottom;
            minX = rectF.left;
            maxX = rectF.right;


            if (landmark != null) {
                for (int i = 0; i < landmark.length; i++) {
                    if (i % 2 == 0) {
                        minX = Math.min(minX, landmark[i]);
                        maxX = Math.max(maxX, landmark[i]);
                    } else {
                        minY = Math.min(minY, landmark[i]);
                        maxY = Math.max(maxY, landmark[i]);
                    }
                }
            }

            h = maxY - minY;
            w = maxX - minX;

            // Pads by half the height above and below and by a quarter of the width on each side.
            // For example, rectF (100,100)-(200,300) with no landmarks gives w 100 and h 200, so
            // the rect becomes (75,0)-(225,400) before clamping.
            minY -= h / 2;
            minX -= w / 4;
            maxY = maxY + h / 2;
            maxX = maxX + w / 4;
            // Requires ImageEngine's original bitmap to be loaded, because its size bounds the
            // rect.
            int width = ImageEngine.getInstance().getOriginalBitmap().getWidth();
            int height = ImageEngine.getInstance().getOriginalBitmap().getHeight();

            // Clamps to the bitmap, since both offsets are zero. With a 1000x350 bitmap, the
            // example above ends as (75,0)-(225,350).
            minX = Math.max(minX, offsetX);
            maxX = Math.min(maxX, offsetX + width);

            minY = Math.max(minY, offsetY);
            maxY = Math.min(maxY, offsetY + height);

            maxRectF = new RectF(minX, minY, maxX, maxY);
        }

        return maxRectF;
    }


}
