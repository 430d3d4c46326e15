/*
 * Holds computed body-beauty values, a slim mode and seven per-feature intensities, which
 * BeautyBodyConst writes. instanceCopy returns a new object with the same values,
 * updateIntensities overwrites this object from another, and setDefault zeroes everything, as
 * BeautyBodyConst does for an unknown mode.
 */
package com.prilaren.prettyo.model;

public class BeautyBodyIntensityInfo {
    public int slimMode;
    public float slimIntensity;
    public float hipIntensity;
    public float swanNeckIntensity;
    public float shoulderIntensity;
    public float tallerIntensity;
    public float headSizeIntensity;
    public float headSizeOffsetIntensity;

    /**
     * All fields are primitives, so the copy shares no state with this object.
     */
    public BeautyBodyIntensityInfo instanceCopy() {
        BeautyBodyIntensityInfo copyInfo = new BeautyBodyIntensityInfo();
        copyInfo.slimMode = slimMode;
        copyInfo.slimIntensity = slimIntensity;
        copyInfo.hipIntensity = hipIntensity;
        copyInfo.swanNeckIntensity = swanNeckIntensity;
        copyInfo.shoulderIntensity = shoulderIntensity;
        copyInfo.tallerIntensity = tallerIntensity;
        copyInfo.headSizeIntensity = headSizeIntensity;
        copyInfo.headSizeOffsetIntensity = headSizeOffsetIntensity;
        return copyInfo;
    }

    public void setDefault() {
        slimMode = 0;
        slimIntensity = 0f;
        hipIntensity = 0f;
        swanNeckIntensity = 0f;
        shoulderIntensity = 0f;
        tallerIntensity = 0f;
        headSizeIntensity = 0f;
        headSizeOffsetIntensity = 0f;
    }

    /**
     * Overwrites in place, so holders of this instance see the new values; otherInfo must be
     * non-null.
     */
    public void updateIntensities(BeautyBodyIntensityInfo otherInfo) {
        this.slimMode = otherInfo.slimMode;
        this.slimIntensity = otherInfo.slimIntensity;
        this.hipIntensity = otherInfo.hipIntensity;
        this.swanNeckIntensity = otherInfo.swanNeckIntensity;
        this.shoulderIntensity = otherInfo.shoulderIntensity;
        this.tallerIntensity = otherInfo.tallerIntensity;
        this.headSizeIntensity = otherInfo.headSizeIntensity;
        this.headSizeOffsetIntensity = otherInfo.headSizeOffsetIntensity;
    }
}
