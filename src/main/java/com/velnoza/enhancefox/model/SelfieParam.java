/*
 * Holds the integer slider values for the selfie retouch tools; every field starts at zero except
 * skinValue, which starts at 50.
 */
package com.velnoza.enhancefox.model;

public class SelfieParam {
    public int smoothValue;
    public int eyeBagValue;
    public int nasolabialValue;
    public int textureValue;
    public int moleValue;
    public int acneValue;

    public int evenValue;
    public int matteValue;
    public int skinValue = 50;
    public int tuningValue;

    public int blurValue;
    public int brightenValue;
    public int highlightValue;

    public int teethValue;

    public int lipsBrightenValue;
}
