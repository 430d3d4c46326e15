/*
 * Dims the whole view with translucent black and cuts a transparent hole at maskRect, with rounded
 * corners when roundRadius is positive. The hole is erased with a CLEAR transfer mode, so content
 * beneath the view shows through it.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class MaskView extends View {

    public RectF maskRect;

    public void setRoundRadius(float roundRadius) {
        // No invalidate here; the new radius appears on the next redraw.
        this.roundRadius = roundRadius;
    }

    public float roundRadius = 0;
    public Paint maskPaint;
    public PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // A software layer gives the view its own bitmap, so CLEAR erases only this view's pixels
        // instead of leaving an opaque black hole on a hardware canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        maskPaint = new Paint();
        maskPaint.setColor(Color.WHITE);
    }





    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Alpha 0x88, about 53 %, over black.
        canvas.drawColor(0x88000000);
        if (maskRect != null) {
            maskPaint.setXfermode(clearMode);

            if (roundRadius > 0) {
                canvas.drawRoundRect(maskRect, roundRadius, roundRadius, maskPaint);
            } else {
                canvas.drawRect(maskRect, maskPaint);
            }

            // Resets the shared paint so a later draw does not erase by mistake.
            maskPaint.setXfermode(null);
        }
    }

    /**
     * Stores the caller's rectangle as it is and does not redraw; the hole moves on the next
     * invalidate.
     */
    public void setRectF(RectF rect) {
        maskRect = rect;
    }

}
