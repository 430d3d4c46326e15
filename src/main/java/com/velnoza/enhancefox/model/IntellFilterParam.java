package com.velnoza.enhancefox.model;

import android.graphics.Bitmap;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.velnoza.enhancefox.bean.IntellFilter;

/**
 * The chosen look-up filter of the adjust feature, its strength, and its loaded look-up bitmap
 * (not saved with the project).
 */
public class IntellFilterParam {
    public IntellFilter intellFilter;
    public float intensityValue = 1.0f;
    @JsonIgnore
    public Bitmap bitmap;
}
