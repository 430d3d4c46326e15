package com.weltetec.moledetect;

/**
 * One mole the native detector found: its box in the input bitmap's pixels, the class label and
 * the detector's confidence from 0 to 1. The native code fills the fields.
 */
public class DetectedObj {
    public float x;
    public float y;
    public float w;
    public float h;
    public int label;
    public float prob;
}
