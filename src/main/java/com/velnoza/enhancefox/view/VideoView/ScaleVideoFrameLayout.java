/*
 * Lets the user pinch-zoom, drag and tap a video view placed inside this frame, using one Matrix
 * that maps the video's native pixel size to its bounds in this frame. fitVideo seeds the matrix
 * so the video is centred and fitted, and derives the min, mid and max zoom from that fit. Each
 * touch goes first to a tap GestureDetector, then to the ScaleGestureDetector (onScale) and to the
 * drag code in onTouch; ScaleAnimator steps the zoom over several frames. Every change ends in
 * setVideoMatrix, which turns the mapped rectangle into the child's margins and size, so the view
 * is resized rather than drawn transformed.
 */
package com.velnoza.enhancefox.view.VideoView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import util.ScreenUtils;

/**
 * 视频缩放控件
 **/
public class ScaleVideoFrameLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {
    public ScaleGestureDetector scaleDetector;
    @Nullable
    public MutableVideoView videoView;
    /**
     * Set by fitVideo to 1x, 3x and 5x the fitted scale; onScale keeps pinches within the min..max
     * range.
     */
    public float minScale;
    public float midScale;
    public float maxScale;
    /**
     * Only translations and equal-factor scales are applied to it here, which is why getScale can
     * read the zoom from MSCALE_X alone.
     */
    public Matrix matrix = new Matrix();
    /**
     * Centroid of all pointers at the last drag step; a move shifts the video by the difference
     * between this and the new centroid.
     */
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Pointer count of the previous event; when it changes, the drag baseline is reset so that
     * adding or lifting a finger does not read as a jump of the centroid.
     */
    public int touchPointerCount;
    public boolean isDragging;
    public int touchSlop;
    /**
     * Recomputed on each drag step: false while the video is narrower (or shorter) than this
     * frame, which locks that axis.
     */
    public boolean canScrollHorizontal;
    public boolean canScrollVertical;
    public GestureDetector gestureDetector;
    /**
     * Cleared when ScaleAnimator finishes.
     */
    public boolean isAnimating;

    /**
     * Time and point of the ACTION_DOWN, passed with the up point to ScreenUtils.isClick to decide
     * whether the tap callback fires.
     */
    public long touchDownTime;
    public PointF touchDownPoint = new PointF();
    public TapCallback tapCallback;

    /**
     * Only the XML-inflation constructor exists; the frame listens to its own touches, and the
     * drag threshold is the platform's scaled touch slop.
     */
    public ScaleVideoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(context, this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        canScrollHorizontal = true;
        canScrollVertical = true;
        gestureDetector = new GestureDetector(context, new ZoomTapListener(this));
    }

    /**
     * Maps the rectangle (0,0)-(videoWidth,videoHeight) through the matrix, giving the video's
     * bounds in this frame's coordinates; without a view or player it returns an empty rectangle
     * at the origin.
     */
    private RectF getMatrixRectF() {
        RectF rectF = new RectF();
        if (this.videoView == null) return rectF;
        MediaPlayer player = this.videoView.getMediaPlayer();
        if (player == null) return rectF;
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        rectF.set(0, 0, videoWidth, videoHeight);
        matrix.mapRect(rectF);
        return rectF;
    }

    /**
     * The bounds come from the matrix field through getMatrixRectF and are rounded to whole
     * pixels. The child's layout params must be FrameLayout.LayoutParams, or the cast throws.
     */
    private void setVideoMatrix(Matrix matrix) {
        if (null == this.videoView) return;
        RectF rectF = getMatrixRectF();
        int round = Math.round(rectF.left);
        int round2 = Math.round(rectF.top);
        int round3 = Math.round(rectF.width());
        int round4 = Math.round(rectF.height());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.videoView.getLayoutParams();
        layoutParams.leftMargin = round;
        layoutParams.topMargin = round2;
        layoutParams.width = round3;
        layoutParams.height = round4;
        this.videoView.setLayoutParams(layoutParams);
    }

    // 尽量将图片移到中间
    public void clampMatrixTranslation() {
        float translateX = 0.0f;
        float translateY = 0.0f;
        RectF rectF = getMatrixRectF();
        int width = getWidth();
        int height = getHeight();
        // A side at least as large as the frame is pulled so no gap shows: bounds 100..1300 in a
        // 1080-wide frame get translateX = -100, putting the left edge at 0.
        if (rectF.width() >= width) {
            if (rectF.left > 0.0f) {
                translateX = -rectF.left;
            }
            if (rectF.right < width) {
                translateX = width - rectF.right;
            }
        }
        if (rectF.height() >= height) {
            if (rectF.top > 0.0f) {
                translateY = -rectF.top;
            }
            if (rectF.bottom < height) {
                translateY = height - rectF.bottom;
            }
        }
        // A side smaller than the frame is centred instead: bounds 100..640 in a 1080-wide frame
        // get 540 - 640 + 270 = 170, ending at 270..810.
        if (rectF.width() < width) {
            translateX = ((width / 2.0f) - rectF.right) + (rectF.width() / 2.0f);
        }
        if (rectF.height() < height) {
            translateY = ((height / 2.0f) - rectF.bottom) + (rectF.height() / 2.0f);
        }
        // Both corrections go into one post-translate, applied after whatever scale or move
        // produced the bounds.
        this.matrix.postTranslate(translateX, translateY);
    }

    public void bindVideoView(MutableVideoView videoView) {
        fitVideo(videoView);
    }

    public void fitVideo(MutableVideoView videoView) {
        // The view is stored even when it has no player yet, so later gestures can reach it; with
        // no player nothing else changes.
        this.videoView = videoView;
        MediaPlayer player = videoView.getMediaPlayer();
        if (player == null) return;
        int width = getWidth();
        int height = getHeight();
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();

        // If no side exceeds the container and one side equals it, none of the branches match and
        // the scale stays 1. Example: container 1080x1920 and video 1920x1080 give 1080/1920 = 0.5625, so
        // min, mid and max are 0.5625, 1.6875 and 2.8125.
        float defaultScale = 1f;
        if (videoWidth > width && videoHeight < height) {
            defaultScale = 1f * width / videoWidth;
        }

        if (videoWidth < width && videoHeight > height) {
            defaultScale = 1f * height / videoHeight;
        }

        if (videoWidth > width || videoHeight > height ||
                videoWidth < width && videoHeight < height) {
            defaultScale = Math.min(width * 1f / videoWidth, height * 1f / videoHeight);
        }

        this.minScale = defaultScale;
        this.midScale = defaultScale * 3f;
        this.maxScale = defaultScale * 5f;

        // Integer halves centre the native-size video on the frame: a 1080x1920 frame and a
        // 1920x1080 video give left 540 - 960 = -420 and top 960 - 540 = 420.
        int left = (width / 2) - (videoWidth / 2);
        int top = (height / 2) - (videoHeight / 2);
        this.matrix.postTranslate(left, top);
        // Scaling about the frame centre keeps the video centred; in that example it becomes
        // 1080x607.5 with top 656.25, which setVideoMatrix rounds to 656.
        this.matrix.postScale(defaultScale, defaultScale, width / 2f, height / 2f);
        this.setVideoMatrix(this.matrix);
    }

    /**
     * Every postScale in this class uses equal X and Y factors and no rotation is applied, so the
     * X scale entry is the zoom.
     */
    private float getScale() {
        float[] fArr = new float[9];
        matrix.getValues(fArr);
        return fArr[Matrix.MSCALE_X];
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // With no view or player the event is reported as handled and nothing scales.
        if (this.videoView == null) return true;
        if ((this.videoView).getMediaPlayer() == null) return true;
        float scale = getScale();
        float targetScale = detector.getScaleFactor();
        // Scaling happens only when zooming in below max or out above min; the factor is then cut
        // so the result lands exactly on the bound. Example: scale 4.5, max 5 and factor 1.2 would
        // give 5.4, so the factor becomes 5 / 4.5 ≈ 1.11.
        if ((scale < maxScale && targetScale > 1.0f) || (scale > minScale && targetScale < 1.0f)) {
            if (targetScale * scale > maxScale) {
                targetScale = maxScale / scale;
            }
            if (targetScale * scale < minScale) {
                targetScale = minScale / scale;
            }
            // Zooms about the fingers' focus point, then re-applies the edge and centring rules
            // before resizing the view.
            matrix.postScale(targetScale, targetScale, detector.getFocusX(), detector.getFocusY());
            clampMatrixTranslation();
            setVideoMatrix(matrix);
        }
        // Returning true lets the detector take this event as its new baseline, so each scale
        // factor is relative to the previous event rather than the gesture start.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // An event the tap detector consumes goes no further: neither the scale detector nor the
        // drag code sees it.
        if (this.gestureDetector.onTouchEvent(event)) {
            return true;
        }
        this.scaleDetector.onTouchEvent(event);
        // Dragging follows the centroid of all pointers, so a two-finger move pans as well as
        // zooms.
        int pointerCount = event.getPointerCount();
        float downX = 0f;
        float downY = 0f;
        for (int i = 0; i < pointerCount; i++) {
            downX += event.getX(i);
            downY += event.getY(i);
        }

        downX /= pointerCount;
        downY /= pointerCount;
        if (this.touchPointerCount != pointerCount) {
            this.isDragging = false;
            this.lastTouchX = downX;
            this.lastTouchY = downY;
        }

        this.touchPointerCount = pointerCount;
        RectF rectF = getMatrixRectF();
        float xMove;
        float yMove;
        // getAction() is compared unmasked, so secondary-pointer down and up events match no case;
        // only the pointer-count check above reacts to them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownPoint.set(event.getX(), event.getY());
                touchDownTime = System.currentTimeMillis();
                // Only when the video overflows the frame on some side does the parent lose the
                // gesture; a fitted video leaves parent scrolling working.
                if (rectF.width() > getWidth() || rectF.height() > getHeight()) {
                    this.getParent().requestDisallowInterceptTouchEvent(true); // 不允许外部上下滑动
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getAction() == MotionEvent.ACTION_UP
                        && ScreenUtils.isClick(touchDownPoint.x, touchDownPoint.y, event.getX(), event.getY(), touchDownTime)) {
                    if (null != this.tapCallback) {
                        this.tapCallback.onTap();
                    }
                }
                // Resetting the count makes the next gesture start with a fresh drag baseline.
                this.touchPointerCount = 0;
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = downX - this.lastTouchX;
                yMove = downY - this.lastTouchY;
                // Once dragging is true it stays latched for the gesture. Until then the distance is
                // measured from the baseline centroid, because lastTouch is only updated while dragging.
                if (!this.isDragging) {
                    this.isDragging = Math.sqrt(xMove * xMove + yMove * yMove) > ((double) this.touchSlop);
                }

                if (this.videoView != null && (this.videoView).getMediaPlayer() != null && this.isDragging) {
                    // On an axis where the video is smaller than the frame the movement is
                    // dropped.
                    if (rectF.width() < getWidth()) {
                        this.canScrollHorizontal = false;
                        xMove = 0f;
                    } else {
                        this.canScrollHorizontal = true;
                    }
                    if (rectF.height() < getHeight()) {
                        this.canScrollVertical = false;
                        yMove = 0f;
                    } else {
                        this.canScrollVertical = true;
                    }
                    float finalSpaceX = 0f;
                    float finalSpaceY = 0f;
                    int width = getWidth();
                    int height = getHeight();
                    // Move first, then pull back any edge that opened a gap: bounds -50..1150 in a
                    // 1080-wide frame dragged by +80 become 30..1230, so finalSpaceX = -30 puts
                    // the left edge back at 0.
                    this.matrix.postTranslate(xMove, yMove);
                    rectF = getMatrixRectF();
                    if (rectF.left > 0 && this.canScrollHorizontal) {
                        finalSpaceX = -rectF.left;
                    }

                    if (rectF.right < width && this.canScrollHorizontal) {
                        finalSpaceX = width - rectF.right;
                    }
                    if (rectF.top > 0 && this.canScrollVertical) {
                        finalSpaceY = -rectF.top;
                    }
                    if (rectF.bottom < height && this.canScrollVertical) {
                        finalSpaceY = height - rectF.bottom;
                    }
                    this.matrix.postTranslate(finalSpaceX, finalSpaceY);
                    setVideoMatrix(matrix);
                }
                // The baseline advances only while dragging, so movement below the slop adds up
                // until it crosses it.
                if (this.isDragging) {
                    this.lastTouchX = downX;
                    this.lastTouchY = downY;
                }
                break;
        }
        return true;
    }

    public void setCallback(TapCallback tapCallback) {
        this.tapCallback = tapCallback;
    }

    public interface TapCallback {
        void onTap();
    }

    /**
     * Animates the zoom toward targetScale about a fixed pivot, one 7% step every 15 ms, then one
     * final correcting scale.
     */
    public final class ScaleAnimator implements Runnable {
        public final float targetScale;
        public final float pivotX;
        public final float pivotY;
        public float stepScale;

        public ScaleAnimator(float targetScale, float pivotX, float pivotY) {
            this.targetScale = targetScale;
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            float currentScale = getScaleOf(ScaleVideoFrameLayout.this);
            if (currentScale < targetScale) {
                stepScale = 1.07F;
            } else if (currentScale > targetScale) {
                stepScale = 0.93F;
            }
        }

        @Override
        public final void run() {
            // Each step runs the same clamp and resize as a pinch.
            matrix.postScale(stepScale, stepScale, pivotX, pivotY);
            clampMatrixTranslation();
            applyMatrixOf(ScaleVideoFrameLayout.this, matrix);

            float currentScale = getScaleOf(ScaleVideoFrameLayout.this);
            if ((currentScale < targetScale && stepScale > 1F) || (currentScale > targetScale && stepScale < 1F)) {
                postDelayed(this, 15);
            } else {
                // Once the target is reached or passed, a single scale by target/current lands on
                // it exactly. Example: from 1 to 3, sixteen steps reach 1.07^16 ≈ 2.95, the
                // seventeenth about 3.16, and the correction scales by 3 / 3.16 ≈ 0.95.
                matrix.postScale(targetScale / currentScale, targetScale / currentScale, pivotX, pivotY);
                clampMatrixTranslation();
                applyMatrixOf(ScaleVideoFrameLayout.this, matrix);
                isAnimating = false;
            }
        }
    }

    /**
     * Static access to the private getScale and setVideoMatrix, used by ScaleAnimator.
     */
    public static float getScaleOf(ScaleVideoFrameLayout ScaleVideoFrameLayout) {
        return ScaleVideoFrameLayout.getScale();
    }

    public static void applyMatrixOf(ScaleVideoFrameLayout ScaleVideoFrameLayout, Matrix matrix) {
        ScaleVideoFrameLayout.setVideoMatrix(matrix);
    }
}
