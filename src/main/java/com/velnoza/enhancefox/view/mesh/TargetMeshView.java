package com.velnoza.enhancefox.view.mesh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.zoom.ZoomState;

/**
 * Retouch image view that the touch layers pan and zoom. The bitmap is fitted and centred in the
 * view (imageLeft..imageRight by imageTop..imageBottom, inset by marginX/marginY), then scaled by
 * scale about the view centre and moved by translateX/Y view pixels.
 */
public class TargetMeshView extends ZoomState {
    /** The image shown; touch tools may replace it with an edited copy. */
    public Bitmap bitmap;
    public float imageLeft;
    public float imageTop;
    public float imageRight;
    public float imageBottom;
    public int marginX;
    public int marginY;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public TargetMeshView(Context context) {
        super(context);
    }

    public TargetMeshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows bitmap fitted in the view and redraws. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
        invalidate();
    }

    public float getCenterX() {
        return getWidth() / 2.0F;
    }

    public float getCenterY() {
        return getHeight() / 2.0F;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /** Fits the bitmap inside the view keeping its aspect; e.g. 200x100 in 100x100 fills 100x50 at top 25. */
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float fit = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * fit;
        float h = bitmap.getHeight() * fit;
        imageLeft = (getWidth() - w) / 2.0F;
        imageTop = (getHeight() - h) / 2.0F;
        imageRight = imageLeft + w;
        imageBottom = imageTop + h;
        marginX = (int) imageLeft;
        marginY = (int) imageTop;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (imageRight == imageLeft) {
            layoutImage();
        }
        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale, getCenterX(), getCenterY());
        canvas.drawBitmap(bitmap, null, new RectF(imageLeft, imageTop, imageRight, imageBottom), paint);
        canvas.restore();
    }
}
