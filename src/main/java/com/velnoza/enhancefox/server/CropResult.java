package com.velnoza.enhancefox.server;

import android.graphics.Bitmap;

/**
 * One face found for a server upload: its cropped head image and its five landmark points, the
 * x values in landmark[0..4] and the y values in landmark[5..9].
 */
public final class CropResult {
    public Bitmap cropBmp;
    public float[] landmark;
}
