package geometry;

import android.graphics.Rect;

/** Fits a rectangle of a given aspect into an area. */
public final class FitRectUtil {
    public static final FitRectUtil instance = new FitRectUtil();

    private FitRectUtil() {
    }

    /**
     * Sets out to the largest rect of aspect (width / height) centred in width x height. Throws
     * IllegalArgumentException for an empty area or an aspect that is not positive.
     */
    public void fitCenter(Rect out, int width, int height, float aspect) {
        if (width <= 0 || height <= 0 || !(aspect > 0f) || Float.isInfinite(aspect)) {
            throw new IllegalArgumentException("fitCenter: " + width + "x" + height + " aspect " + aspect);
        }
        int w = width;
        int h = Math.round(width / aspect);
        if (h > height) {
            h = height;
            w = Math.round(height * aspect);
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        out.set(left, top, left + w, top + h);
    }
}
