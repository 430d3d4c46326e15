package com.velnoza.enhancefox.model;

/**
 * Strengths (0-100) of the enhance adjustments. A new instance holds the neutral values:
 * one-way adjustments at 0, two-way ones (contrast, ambiance) at their midpoint 50, the filter
 * and the blend alpha at full 100.
 */
public class EnhanceParam {
    public int structureValue;
    public int clarityValue;
    public int sharpenValue;
    public int contrastValue = 50;
    public int ambianceValue = 50;
    public int filterValue = 100;
    public int alphaValue = 100;

    public EnhanceParam() {
    }

    /** A copy of other's values (the neutral values when other is null). */
    public EnhanceParam(EnhanceParam other) {
        if (other != null) {
            structureValue = other.structureValue;
            clarityValue = other.clarityValue;
            sharpenValue = other.sharpenValue;
            contrastValue = other.contrastValue;
            ambianceValue = other.ambianceValue;
            filterValue = other.filterValue;
            alphaValue = other.alphaValue;
        }
    }

    /** True when every value equals the one in other. */
    public boolean isDefaultValue(EnhanceParam other) {
        return other != null
                && structureValue == other.structureValue
                && clarityValue == other.clarityValue
                && sharpenValue == other.sharpenValue
                && contrastValue == other.contrastValue
                && ambianceValue == other.ambianceValue
                && filterValue == other.filterValue
                && alphaValue == other.alphaValue;
    }
}
