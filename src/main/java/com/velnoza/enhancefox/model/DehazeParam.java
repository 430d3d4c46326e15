package com.velnoza.enhancefox.model;

/**
 * Strengths (0-100) of the dehaze adjustments: one-way ones neutral at 0, two-way ones at 50.
 */
public class DehazeParam {
    public int structureValue;
    public int sharpenValue;
    public int clarityValue;
    public int contrastValue = 50;
    public int ambianceValue = 50;
    public int exposureValue = 50;
}
