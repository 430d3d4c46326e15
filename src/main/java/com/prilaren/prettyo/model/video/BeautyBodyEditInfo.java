/*
 * Holds one body-reshaping edit. Mode 1 to 4 selects which of four stored user intensities is
 * active; mode 0, or any other value, selects none. The applied values in intensityInfo come from
 * BeautyBodyConst.calRealBeautyParams, which runs whenever the mode changes or the active mode's
 * intensity is set. Setters for inactive modes only store their value, so a later switch to that
 * mode picks it up through the call in setBeautyBodyMode. updateIntensities and instanceCopy carry
 * over both the user values and the applied values without running that calculation.
 */
package com.prilaren.prettyo.model.video;

import com.prilaren.prettyo.model.BeautyBodyConst;
import com.prilaren.prettyo.model.BeautyBodyIntensityInfo;

import util.DateFormatUtils;

public class BeautyBodyEditInfo extends BaseEditInfo {
    /**
     * Starts at 0, so a new object reports getIntensity 0 and isAdjusted false; 1 to 4 map to
     * nature, pear, banana and top, matching the isXxxMode checks below.
     */
    private int beautyBodyMode = 0;

    /*用户设置强度*/
    private float natureIntensity;
    private float pearIntensity;
    private float bananaIntensity;
    private float topIntensity;

    /*实际应用强度*/
    private BeautyBodyIntensityInfo intensityInfo = new BeautyBodyIntensityInfo();

    /**
     * Returns the stored user value of the active mode. For example, mode 2 with pearIntensity 0.4
     * gives 0.4, while mode 0 or any value outside 1 to 4 gives 0.
     */
    public float getIntensity() {
        switch (beautyBodyMode) {
            case 1:
                return natureIntensity;
            case 2:
                return pearIntensity;
            case 3:
                return bananaIntensity;
            case 4:
                return topIntensity;
            default:
                return 0f;
        }
    }

    /**
     * Because && binds tighter than ||, only the active mode's own intensity is tested, through
     * DateFormatUtils.isNotZero; mode 1 with only pearIntensity set reports false.
     */
    public boolean isAdjusted() {
        return this.beautyBodyMode == 1 && DateFormatUtils.isNotZero(natureIntensity)
                || this.beautyBodyMode == 2 && DateFormatUtils.isNotZero(pearIntensity)
                || this.beautyBodyMode == 3 && DateFormatUtils.isNotZero(bananaIntensity)
                || this.beautyBodyMode == 4 && DateFormatUtils.isNotZero(topIntensity);
    }

    public boolean isBananaMode() {
        return beautyBodyMode == 3;
    }

    public boolean isNatureMode() {
        return beautyBodyMode == 1;
    }

    public boolean isNoneMode() {
        return beautyBodyMode == 0;
    }

    public boolean isPearMode() {
        return beautyBodyMode == 2;
    }

    public boolean isTopMode() {
        return beautyBodyMode == 4;
    }

    /**
     * Always stores the value, but recalculates the applied parameters only while banana mode (3)
     * is active; the nature, pear and top setters follow the same pattern for modes 1, 2 and 4.
     */
    public void setBananaIntensity(float bananaIntensity) {
        this.bananaIntensity = bananaIntensity;
        if (this.beautyBodyMode == 3) {
            updateIntensityInfo(this);
        }
    }

    /**
     * Recalculates only on a real change, so setting the current mode again leaves intensityInfo
     * untouched.
     */
    public void setBeautyBodyMode(int mode) {
        if (this.beautyBodyMode != mode) {
            this.beautyBodyMode = mode;
            updateIntensityInfo(this);
        }
    }

    public void setNatureIntensity(float natureIntensity) {
        this.natureIntensity = natureIntensity;
        if (this.beautyBodyMode == 1) {
            updateIntensityInfo(this);
        }
    }

    public void setPearIntensity(float pearIntensity) {
        this.pearIntensity = pearIntensity;
        if (this.beautyBodyMode == 2) {
            updateIntensityInfo(this);
        }
    }

    public void setTopIntensity(float topIntensity) {
        this.topIntensity = topIntensity;
        if (this.beautyBodyMode == 4) {
            updateIntensityInfo(this);
        }
    }

    /**
     * Writes the fields directly instead of using the setters, so no recalculation runs; the
     * applied values are taken from info.intensityInfo instead, which keeps user and applied
     * values matched to the source.
     */
    public void updateIntensities(BeautyBodyEditInfo info) {
        this.beautyBodyMode = info.beautyBodyMode;
        this.natureIntensity = info.natureIntensity;
        this.pearIntensity = info.pearIntensity;
        this.bananaIntensity = info.bananaIntensity;
        this.topIntensity = info.topIntensity;

        intensityInfo.updateIntensities(info.intensityInfo);
    }

    // --------------------GETTER---------------------------
    public float getBananaIntensity() {
        return bananaIntensity;
    }

    public int getBeautyBodyMode() {
        return beautyBodyMode;
    }

    /**
     * Returns the held object itself, so callers see the results of later recalculations.
     */
    public BeautyBodyIntensityInfo getIntensityInfo() {
        return intensityInfo;
    }

    public float getNatureIntensity() {
        return natureIntensity;
    }

    public float getPearIntensity() {
        return pearIntensity;
    }

    public float getTopIntensity() {
        return topIntensity;
    }

    @Override
    public BeautyBodyEditInfo instanceCopy() {
        final BeautyBodyEditInfo info = new BeautyBodyEditInfo();
        info.targetIndex = this.targetIndex;

        info.beautyBodyMode = beautyBodyMode;
        info.natureIntensity = natureIntensity;
        info.pearIntensity = pearIntensity;
        info.bananaIntensity = bananaIntensity;
        info.topIntensity = topIntensity;

        // The applied values come from intensityInfo.instanceCopy rather than from assigning the
        // same reference.
        info.intensityInfo = intensityInfo.instanceCopy();

        return info;
    }

    /**
     * In every shown call the argument is this object; the applied-value calculation is delegated
     * entirely to BeautyBodyConst.calRealBeautyParams.
     */
    private void updateIntensityInfo(BeautyBodyEditInfo info) {
        BeautyBodyConst.calRealBeautyParams(info);
    }
}
