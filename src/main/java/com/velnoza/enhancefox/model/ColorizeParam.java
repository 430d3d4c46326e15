package com.velnoza.enhancefox.model;

/**
 * Tone strengths (0-100) applied after colorizing; two-way adjustments are neutral at 50.
 */
public class ColorizeParam {
    public int exposureValue = 50;
    public int contrastValue = 50;
    public int ambianceValue = 50;
    public int temperatureValue = 50;
    public int vibranceValue = 50;
    public int saturationValue = 50;
}
