package com.velnoza.enhancefox.util;

/** Face crops of the auto-beauty screen, given as fractions of the image they are cut from. */
public final class FaceCropUtil {
    private FaceCropUtil() {
    }

    /** A crop box: left, top, width and height as fractions (0 to 1) of the image's size. */
    public static final class CropRect {
        public final float left;
        public final float top;
        public final float width;
        public final float height;

        public CropRect(float left, float top, float width, float height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }
    }
}
