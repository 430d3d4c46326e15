/*
 * Stores the state of a blur edit: source and result paths, the current mode, a strength value per
 * mode, and softness, inversion and a shape for the round and linear gradient modes. The getters
 * and setters route through curMode, so curMode must be set before reading or writing a mode's
 * values. Values kept per mode survive switching modes. initShapeInfo seeds the shared center and
 * both gradient shapes from one point.
 */
package com.velnoza.enhancefox.model;

import android.graphics.PointF;
import android.graphics.RectF;

import com.velnoza.enhancefox.bean.BlurShapeInfo;

import annotation.KeepMember;

public class ProjectBlur {
    public int curMode;//0：原始区域，1：智能人像 2：径向渐变 3：圆形渐变 4：线性渐变
    public float[] matrixValue;
    public int faceCount;//人脸数量
    public int albumPhotoW;
    public int albumPhotoH;

    /**
     * 图片源
     */
    public String sourcePath;
    /**
     * 处理好的图片
     */
    public String resultPath;
    public RectF croppedRect;

    /**
     * 处理好的原始区域
     */
    public String normalPath;
    /**
     * 原始区域的强度
     */
    public int intensityNormal = 30;

    public boolean isSmartPro;//智能人像
    /**
     * 处理好的智能人像图片
     */
    public String smartPath;
    /**
     * 智能人像区域的强度
     */
    public int intensitySmart = 30;

    /**
     * 处理好的人像区域图片
     */
    public String portraitPath;

    /**
     * 径向渐变区域的强度
     */
    public int intensityRadial = 30;

    /**
     * 处理好的圆形渐变区域图片
     */
    public String roundPath;

    /**
     * Read and replaced through getCenter and setCenter; initShapeInfo sets it only when it is
     * null or isOpt is true.
     */
    public PointF pos; // center

    /**
     * 圆形渐变蒙版区域信息
     */
    public boolean reverseRound; // 是否反选
    public int smoothRound = 30; // 柔滑度
    public int intensityRound = 30; // 模糊度
    public BlurShapeInfo shapeInfoRound;

    /**
     * 处理好的线性渐变区域图片
     */
    public String linePath;

    /**
     * 线性渐变蒙版区域信息
     */
    public boolean reverseLine; // 是否反选
    public int smoothLine = 30; // 柔滑度
    public int intensityLine = 30; // 模糊度
    public BlurShapeInfo shapeInfoLine;

    public String radiusPath;

    /**
     * 分享图片路径
     */
    @KeepMember
    public String sharePath;

    public ProjectBlur() {
    }

    /**
     * Mode 3 writes the round shape; every other mode, 0 to 2 included, writes the line shape.
     */
    @KeepMember
    public void setShapeInfo(BlurShapeInfo shapeInfo) {
        if (curMode != 3) {
            this.shapeInfoLine = shapeInfo;
        } else {
            this.shapeInfoRound = shapeInfo;
        }

    }

    /**
     * Mode 4 reads the line shape; every other mode, 3 included, reads the round shape.
     */
    @KeepMember
    public BlurShapeInfo getShapeInfo() {
        BlurShapeInfo shapeInfo;
        if (curMode == 3) {
            shapeInfo = shapeInfoRound;
        } else if (curMode == 4) {
            shapeInfo = shapeInfoLine;
        } else {
            shapeInfo = shapeInfoRound;
        }
        return shapeInfo;

    }

    /**
     * Only modes 3 and 4 have stored softness; any other mode reports the fixed default of 30.
     */
    @KeepMember
    public int getSmooth() {
        int smooth;
        if (curMode == 3) {
            smooth = smoothRound;
        } else if (curMode == 4) {
            smooth = smoothLine;
        } else {
            smooth = 30;
        }

        return smooth;
    }

    /**
     * Each of modes 0 to 4 has its own strength, and an unknown curMode falls through the switch
     * and returns 30. Example: in curMode 2, after setIntensity(55), this returns intensityRadial
     * = 55.
     */
    @KeepMember
    public int getIntensity() {
        int intensity = 30;
        switch (curMode) {
            case 0:
                intensity = intensityNormal;
                break;
            case 1:
                intensity = intensitySmart;
                break;
            case 2:
                intensity = intensityRadial;
                break;
            case 3:
                intensity = intensityRound;
                break;
            case 4:
                intensity = intensityLine;
                break;
        }
        return intensity;
    }

    /**
     * Mode 4 reads the line inversion; every other mode reads the round one.
     */
    @KeepMember
    public boolean isReverse() {
        boolean isRervser;
        if (curMode == 3) {
            isRervser = reverseRound;
        } else if (curMode == 4) {
            isRervser = reverseLine;
        } else {
            isRervser = reverseRound;
        }

        return isRervser;
    }

    /**
     * Mode 3 writes the round inversion; every other mode writes the line one.
     */
    @KeepMember
    public void setReverse(boolean isReverse) {
        if (curMode == 3) {
            this.reverseRound = isReverse;
        } else {
            this.reverseLine = isReverse;
        }
    }

    /**
     * Unlike getIntensity, an unknown mode is not ignored: the default branch stores the value in
     * intensityNormal.
     */
    @KeepMember
    public void setIntensity(int intensity) {
        switch (curMode) {
            case 1:
                intensitySmart = intensity;
                break;
            case 2:
                intensityRadial = intensity;
                break;
            case 3:
                intensityRound = intensity;
                break;
            case 4:
                intensityLine = intensity;
                break;
            case 0:
            default:
                this.intensityNormal = intensity;
                break;
        }
    }

    /**
     * Mode 3 writes the round softness and any other mode writes the line softness, but getSmooth
     * reads it back only in mode 4.
     */
    @KeepMember
    public void setSmooth(int smooth) {
        if (curMode == 3) {
            this.smoothRound = smooth;
        } else {
            this.smoothLine = smooth;
        }
    }

    @KeepMember
    public PointF getCenter() {
        return pos;
    }

    @KeepMember
    public void setCenter(PointF pos) {
        this.pos = pos;
    }

    /**
     * Without isOpt only missing values are filled, so repeat calls keep the existing center and
     * shapes; with isOpt all three are reset. Each shape gets its own PointF copy, while this.pos
     * keeps the caller's object, and pos must be non-null whenever a shape is created. Example: a
     * first call with (100, 200) fills all three, and a later call with (5, 5) and isOpt false
     * changes nothing.
     */
    @KeepMember
    public void initShapeInfo(PointF pos, boolean isOpt) {
        if (this.pos == null || isOpt) {
            this.pos = pos;
        }

        if (shapeInfoRound == null || isOpt) {
            shapeInfoRound = new BlurShapeInfo(new PointF(pos.x, pos.y), 1, 0);
        }

        if (shapeInfoLine == null || isOpt) {
            shapeInfoLine = new BlurShapeInfo(new PointF(pos.x, pos.y), 1, 0);
        }
    }

}
