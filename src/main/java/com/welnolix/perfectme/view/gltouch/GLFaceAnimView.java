/*
 * Overlay over the edit texture that outlines detected faces and lets a tap pick one. A tap is
 * mapped into bitmap pixels and tested against each face region. A hit writes the index to
 * EditTextureView.selectedFaceIndex, keeps that face in faceInfoBean, tells the activity and
 * redraws. drawFaceRect then strokes the kept face with paint and every other face with glowPaint,
 * while prepare, startDetecting and resetSelection set the base class flags for a fresh pick, a
 * detection run and its end.
 */
package com.welnolix.perfectme.view.gltouch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.view.touch.FaceTouchView;
import screen.ScreenUtils;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.bean.RegionBean;
import com.welnolix.perfectme.view.texture.EditTextureView;

public class GLFaceAnimView extends FaceTouchView {

    /**
     * Pixel radius of the outline corners; drawFaceRect divides it by baseSurface.scale, so a
     * value of 18 at scale 2 draws a radius of 9.
     */
    public static final int CORNER_RADIUS = ScreenUtils.dp2px(6.0F);
    public Paint paint;
    @Nullable
    public FaceInfoBean faceInfoBean;
    /** Set while a detection started here runs; the screen clears it with the result. */
    public boolean detecting;

    public GLFaceAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean hasMultipleFaces() {
        // True whenever a face list exists, whatever its size, so canSelectFace also allows
        // picking when there is only one face.
        return faceInfos != null;
    }

    @Override
    public final boolean canSelectFace() {
        return hasMultipleFaces();
    }

    /**
     * Overridden empty, so the base class's own handling is skipped and a face gets picked only by
     * a tap or by setFaceInfoBean.
     */
    @Override
    public final void autoSelectSingleFace() {
        // do nothing
    }

    @Override
    public final boolean isPointInContent(float x, float y) {
        // handle click event
        float[] posInBitmap = getPosInBitmap(x, y);
        if (regions == null) {
            return false;
        }
        for (int i = 0; i < regions.size(); i++) {
            RegionBean region = regions.get(i);
            // Regions are in bitmap pixels, so the mapped point is truncated to ints; the first
            // region that contains it wins.
            if (region.getRegion().contains((int)posInBitmap[0], (int)posInBitmap[1])) {
                EditTextureView.selectedFaceIndex = i;
                // The index is stored even when this guard fails, so updateFaceSelection still
                // runs while faceInfoBean keeps its previous face.
                if (faceInfos != null && faceInfos.size() > i && faceInfos.get(i) != null && faceInfos.get(i).getFaceInfos() != null) {
                    faceInfoBean = faceInfos.get(i);
                    activity.onFaceSelected(faceInfoBean);
                }
                activity.updateFaceSelection();
                invalidate();
                // Returns false on a hit too, just as on a miss.
                return false;
            }
        }
        return false;
    }

    @Override
    public final void initPaints() {
        super.initPaints();

        paint = new Paint();
        paint.setColor(Color.parseColor("#007CFF"));
        paint.setStrokeWidth(5);
        paint.setAlpha(200);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setShadowLayer(10, 2, 2, Color.parseColor("#818897"));
    }

    @Override
    public final void drawFaceRect(Canvas canvas, FaceInfoBean faceInfoBean, RectF rect) {
        // Compared by reference, so only the very FaceInfoBean object that was picked gets the
        // blue stroke.
        if (this.faceInfoBean == faceInfoBean) {
            float faceRadius = CORNER_RADIUS / baseSurface.scale;
            canvas.drawRoundRect(rect, faceRadius, faceRadius, paint);
        } else {
            float faceRadius = CORNER_RADIUS / baseSurface.scale;
            canvas.drawRoundRect(rect, faceRadius, faceRadius, glowPaint);
        }
    }

    /** Ready for a new pick: no face chosen, every outline shown. */
    public void prepare() {
        faceInfoBean = null;
        faceSelected = false;
        drawFaces = true;
        showFaces = true;
        invalidate();
    }

    /** Crops the area under the detect frame for a new detection (see getDetectBitmap). */
    public void startDetecting() {
        detecting = true;
        cropDetectBitmap();
    }

    /** The screen has the picked face: detection is over and the next pick starts afresh. */
    public void resetSelection() {
        detecting = false;
        faceSelected = false;
        invalidate();
    }

    public void startDetect() {
        startDetecting();
    }

    /**
     * Does not redraw; call invalidate to show the new highlight.
     */
    public void setFaceInfoBean(@Nullable FaceInfoBean faceInfoBean) {
        this.faceInfoBean = faceInfoBean;
    }
}
