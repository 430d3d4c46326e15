package app.format;

import android.graphics.RectF;

/** Rect helpers of the video editor's face zoom. */
public final class DateFormatUtils {

    /**
     * The face box (fractions of the view, as FaceUtils.toFaceRects gives it) as a zoom target: a
     * copy clipped to the view, so a face partly outside the frame does not move the zoom centre
     * off the picture. A box wholly outside is returned unclipped.
     */
    public static RectF toZoomRect(RectF faceRect) {
        RectF rect = new RectF(faceRect);
        rect.intersect(0f, 0f, 1f, 1f);
        return rect;
    }
}
