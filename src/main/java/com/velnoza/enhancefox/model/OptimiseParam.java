package com.velnoza.enhancefox.model;

/**
 * Strengths (0-100) of the adjust feature's sliders. A new instance holds the neutral values:
 * one-way adjustments at 0, two-way ones at their midpoint 50.
 */
public class OptimiseParam {
    public int structureValue;
    public int clarityValue;
    public int sharpenValue;
    public int contrastValue = 50;
    public int ambianceValue = 50;
    public int exposureValue = 50;
    public int vibranceValue = 50;
    public int saturationValue = 50;
    public int temperatureValue = 50;
}
