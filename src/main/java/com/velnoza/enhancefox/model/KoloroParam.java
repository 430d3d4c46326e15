package com.velnoza.enhancefox.model;

/**
 * Auto-beauty tone strengths (0-100) of one face.
 */
public class KoloroParam {
    public int sharpenValue;
    public int contrastValue;
    public int exposureValue;
}
