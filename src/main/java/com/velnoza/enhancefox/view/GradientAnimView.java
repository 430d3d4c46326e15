/*
 * Layers a front picture over a back picture and erases a growing triangle of the front from the
 * top-left corner, optionally clipping both to rounded corners. generateBitmaps passes two
 * drawable ids to AnimStartTask through ThreadUtil.runInBackground. updateRects centre-crops the
 * pictures to the view's shape. A 0 to 100 animator, 1500ms normally and 1000ms in the fast
 * variants, drives the wipe through its listeners. Bitmaps are recycled when the view leaves the
 * window.
 */
package com.velnoza.enhancefox.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.anim.AnimStartTask;
import app.util3.BitmapUtil;
import app.util3.ThreadUtil;

import faceview.ViewAnimUpdater;

public class GradientAnimView extends FrameLayout {

    public static final int MODE_NONE = 0;
    public ValueAnimator animator;
    public Path wipePath;
    public Paint paint= new Paint();
    public Bitmap frontBitmap, backBitmap;
    public int viewWidth, viewHeight, wipeSize;
    public Rect srcRect, dstRect;
    public int sweepRange;
    /**
     * 0 keeps square corners; any other value clips the whole picture to that radius.
     */
    public float cornerRadius = 0;
    public AnimFinishCallback onAnimFinish;
    public boolean running = false;

    public GradientAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        animator = ValueAnimator.ofFloat(0, 100);
        animator.setDuration(1500);
        animator.addUpdateListener(new ViewAnimUpdater(this, 1));
        animator.addListener(new GradientAnimListener(this));
        wipePath = new Path();
    }

    public final void playFastForward() {
        animator.setDuration(1000);
        animator.start();
    }

    public final void playForward(){
        animator.setDuration(1500);
        animator.start();
    }

    /** playForward under the name the contrast views call. */
    public final void startAnim() {
        playForward();
    }

    /** Wipes back to the before picture (playFastReverse). */
    public final void animateToBefore() {
        playFastReverse();
    }

    public final void playFastReverse() {
        animator.setDuration(1000);
        // ValueAnimator.reverse plays from the current value back toward the start, so a call
        // mid-wipe retreats from where the wipe stands.
        animator.reverse();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until both bitmaps are valid and updateRects has built the rectangles.
        if (!BitmapUtil.isBitmapValid(frontBitmap) || srcRect == null || dstRect == null || !BitmapUtil.isBitmapValid(backBitmap)) {
            return;
        }

        // The outer layer gathers both pictures, so the corner clear below erases them together
        // without touching what lies behind the view.
        int roundLayer = canvas.saveLayer(0, 0, viewWidth, viewHeight, null);
        canvas.drawBitmap(backBitmap, srcRect, dstRect, paint);

        // The inner layer holds only the front picture, so the CLEAR triangle erases the front
        // alone and the back shows through when the layer is merged.
        int layer = canvas.saveLayer(0, 0, viewWidth, viewHeight, paint);
        canvas.drawBitmap(frontBitmap, srcRect, dstRect, paint);

        // The triangle has legs of wipeSize along the top and left edges. Once wipeSize reaches
        // sweepRange (width plus height), its hypotenuse passes the bottom-right corner and the
        // front is fully gone; for a 400 by 300 view that happens at 700.
        wipePath.reset();
        wipePath.moveTo(0, 0);
        wipePath.lineTo(wipeSize, 0);
        wipePath.lineTo(0, wipeSize);
        wipePath.close();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(wipePath, paint);
        // Reset so later bitmap draws with this paint blend normally.
        paint.setXfermode(null);
        canvas.restoreToCount(layer);

        // CLEAR over everything outside the rounded rect erases the corners. Only the paint's
        // alpha matters, not the colour, which stays BLUE afterwards.
        if (cornerRadius != 0) {
            paint.setColor(Color.BLUE);
            Path cornerPath = new Path();
            cornerPath.addRoundRect(0, 0, viewWidth, viewHeight, cornerRadius, cornerRadius, Path.Direction.CW);
            cornerPath.setFillType(Path.FillType.INVERSE_WINDING);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(cornerPath, paint);
            paint.setXfermode(null);
        }
        canvas.restoreToCount(roundLayer);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }


    public final void generateBitmaps(int frontRes, int backRes) {
        if (frontRes == 0 || backRes == 0) {
            return;
        }

        ThreadUtil.runInBackground(new AnimStartTask(this, frontRes, backRes, 0));
    }

    public final void updateRects() {
        if (!BitmapUtil.isBitmapValid(frontBitmap) || !BitmapUtil.isBitmapValid(backBitmap)) {
            return;
        }

        // Centre crop: when the picture is relatively taller than the view, equal bands are cut
        // from top and bottom, otherwise from the sides. A 1000 by 2000 picture in a 500 by 500
        // view has ratio 2 over 1, so margin is (2000 - 1000) / 2 = 500 and rows 500 to 1500 are
        // kept. The same source rect is used for the back picture, so both should share a size.
        float imageRatio = frontBitmap.getHeight() * 1.0f / frontBitmap.getWidth(), viewRatio = viewHeight * 1.0f / viewWidth;
        if (imageRatio > viewRatio) {
            int margin = (int) ((frontBitmap.getHeight() - frontBitmap.getWidth() * 1.0f * viewRatio) / 2.0f);
            srcRect = new Rect(0, margin, frontBitmap.getWidth(), frontBitmap.getHeight() - margin);
        } else {
            int margin = (int) ((frontBitmap.getWidth() - frontBitmap.getHeight() * 1.0f / viewRatio) / 2.0f);
            srcRect = new Rect(margin, 0, frontBitmap.getWidth() - margin, frontBitmap.getHeight());
        }
        dstRect = new Rect(0, 0, viewWidth, viewHeight);
        sweepRange = viewWidth + viewHeight;
        invalidate();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BitmapUtil.recycleBitmap(frontBitmap);
        BitmapUtil.recycleBitmap(backBitmap);
    }

    public void setAnimFinishCallBack(AnimFinishCallback onAnimFinish) {
        this.onAnimFinish = onAnimFinish;
    }

    /** Told once the wipe animation ends. */
    public interface AnimFinishCallback {
        void playFinish();
    }

    /** A finish callback told through onFinish once the wipe animation ends. */
    public interface AnimListener extends AnimFinishCallback {
        void onFinish();

        @Override
        default void playFinish() {
            onFinish();
        }
    }
}
