/*
 * Describes one texture source by video, image, type, key path and float arrays, plus a Bitmap
 * field that stays null until it is set.
 */
package com.velnoza.enhancefox.bean.video;

import android.graphics.Bitmap;

public class Texture {
    public String video;
    public String image;
    public String type;
    public String keyPath;
    public float[] p;
    public float[] defaultParams;

    public Bitmap bitmap;
}
