/*
 * Draws a progress indicator: a pie wedge growing clockwise from the top, clipped to the shape of
 * an icon. renderProgress paints the wedge into a cached offscreen bitmap and, with DST_IN, keeps
 * it only where the icon has alpha, so the paint colour shows in the icon's shape. onDraw draws
 * that bitmap, and setProgress and setPro change the fraction and colour and request a redraw.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.velnoza.enhancefox.R;

public class CircleProgressView extends View {
    public float progress;
    public Bitmap icon;
    public Bitmap cacheBitmap;
    public Paint paint;
    public Canvas cacheCanvas;
    public Rect srcRect;
    public RectF dstRect;
    public PorterDuffXfermode xfermode;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#007CFF"));
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.edit_icon_selected);
        progress = 0;
    }

    public Bitmap renderProgress(int width, int height, Bitmap src, float pro) {
        // The cache bitmap, canvas and rects are created on the first call with that call's sizes
        // and then reused, so a later size change keeps the first dimensions.
        if (cacheBitmap == null) {
            cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        if (cacheCanvas == null) {
            cacheCanvas = new Canvas(cacheBitmap);
        } else {
            // Clearing the reused canvas stops the previous wedge from showing through.
            cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        if (srcRect == null) {
            srcRect = new Rect(0, 0, src.getWidth(), src.getHeight());
        }
        if (dstRect == null) {
            dstRect = new RectF(0, 0, width, height);
        }
        // Example: pro 0.25 sweeps 90° from -90 (top) to 0 (right); useCenter true makes a filled
        // sector rather than an arc.
        cacheCanvas.drawArc(dstRect, -90, pro * 360, true, paint);
        if (xfermode == null) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        }
        paint.setXfermode(xfermode);
        cacheCanvas.drawBitmap(src, srcRect, dstRect, paint);
        // The xfermode is removed because onDraw draws the result with this same paint and needs
        // normal blending.
        paint.setXfermode(null);
        return cacheBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (null != icon) {
            try {
                canvas.drawBitmap(renderProgress(width, height, icon, progress), 0, 0, paint);
            } catch (Throwable throwable) {
                // Any drawing failure is logged, not rethrown, so the view simply shows nothing
                // for that frame.
                Log.e("CircleProgressView", "onDraw: ", throwable);
            }
        }
    }

    public void setPro(boolean b) {
        if (b) {
            paint.setColor(Color.parseColor("#FF872E"));
        } else {
            paint.setColor(Color.parseColor("#007CFF"));
        }
        // postInvalidate lets these setters be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void setProgress(float pro) {
        progress = pro;
        // Only values above 1 are capped; values below 0 are stored as given.
        if (progress > 1) {
            progress = 1;
        }
        postInvalidate();
    }
}
