/*
 * A before/after comparison view that shows two images, ivLeft and ivRight, from an inflated
 * layout and lets the user zoom and pan both at once. onTouchEvent turns a two-finger pinch into a
 * shared scale clamped to 1–8 and a one-finger drag into a shared translation. After each change
 * it clamps the translation so the scaled image edges never move inside the view edges. A short
 * one-finger press with no pinch in the same gesture is reported to callback as a tap. init must
 * bind the fields before any setter or touch handling uses them.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;

import app.click.SwitchClickListener;
import app.click.ViewClickListener;

import app.video.export.SwitchTask;

public class PreProcessContrastView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;
    /**
     * Receives onTap from a one-finger tap; while null, taps are dropped.
     */
    public ContrastView.TapListener callback;
    public Context context;
    /**
     * Time in ms of the last ACTION_DOWN, passed to ScreenUtils.isClick to judge whether the
     * release counts as a tap.
     */
    public long touchDownTime;
    public float offset;

    @BindView(R.id.iv_bottom_white)
    public ImageView ivBottomWhite;

    @BindView(R.id.iv_left)
    public ImageView ivLeft;

    @BindView(R.id.iv_right)
    public ImageView ivRight;

    @BindView(R.id.fl_after)
    public FrameLayout flAfter;

    @BindView(R.id.fl_before)
    public FrameLayout flBefore;

    @BindView(R.id.btn_before)
    public View btnBefore;

    @BindView(R.id.btn_after)
    public View btnAfter;

    @BindView(R.id.btn_before_sel)
    public View btnBeforeSel;

    @BindView(R.id.btn_after_sel)
    public View btnAfterSel;

    @BindView(R.id.rl_change)
    public RelativeLayout rlChange;

    @BindView(R.id.iv_sub_line)
    public ImageView subLine;

    @BindView(R.id.rl_sub_line)
    public RelativeLayout rlSubLine;

    @BindView(R.id.tv_before)
    public TextView tvBefore;

    @BindView(R.id.tv_after)
    public TextView tvAfter;

    /**
     * 1 after a one-finger ACTION_DOWN and 2 once two pointers are seen; 2 blocks both tap and
     * drag until the next ACTION_DOWN resets it.
     */
    public int touchMode = 0;
    /**
     * Position from which the next drag delta is measured; it moves only when a drag step is
     * applied.
     */
    public PointF lastTouchPoint = new PointF(0, 0);
    /**
     * Start of the gesture, compared with the ACTION_UP position to detect a tap.
     */
    public PointF downPoint = new PointF();
    public Rect rightRect;
    /**
     * Pointer distance when the second finger went down; pinch moves divide the current distance
     * by it.
     */
    public double lastPinchDistance = 0.0d;

    public PreProcessContrastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflating and binding come first because every later line reads bound fields. The initial
     * state hides rlSubLine and the "before" selection marker and shows the "after" marker. The
     * posted task runs later on the UI thread, not inside the constructor.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pre_contrast_view, this);
        ButterKnife.bind(this);
        rlSubLine.setVisibility(INVISIBLE);
        btnBeforeSel.setVisibility(INVISIBLE);
        btnAfterSel.setVisibility(VISIBLE);

        btnBefore.setOnClickListener(new ViewClickListener(this, 9));
        btnAfter.setOnClickListener(new SwitchClickListener(this, 12));

        post(new SwitchTask(this, 6));

    }

    /**
     * Straight-line distance between pointers 0 and 1; for example (0,0) and (30,40) give 50. Any
     * event without exactly two pointers gives 0.
     */
    public final double getPointerDistance(MotionEvent motionEvent) {
        int pointerCount = motionEvent.getPointerCount();
        if (pointerCount == 2) {
            float x = motionEvent.getX(0) - motionEvent.getX(1);
            float y = motionEvent.getY(0) - motionEvent.getY(1);
            return Math.sqrt((y * y) + (x * x));
        }
        return 0.0d;
    }

    /**
     * The right half of the view, from x = width/2 to width and from 0 to getBottom(); for a width
     * of 1080 it starts at 540. It is built on the first call and cached, so later size changes do
     * not update it.
     */
    public Rect getRightRect() {
        if (rightRect == null) {
            rightRect = new Rect((int) (getWidth() / 2.0f), 0, getWidth(), getBottom());
        }
        return rightRect;
    }

    /**
     * currentScale is the unclamped result of the latest pinch move, and baseScale is the scale
     * the current pinch started from.
     */
    public float currentScale = 1f;
    public float baseScale = 1f;

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Gestures with more than two pointers are not handled, and false leaves them to other
        // views.
        if (motionEvent.getPointerCount() > 2) {
            return false;
        }
        if (motionEvent.getPointerCount() == 2) {
            touchMode = 2;
            // ACTION_MASK keeps the action and drops the pointer index.
            int actionMasked = motionEvent.getAction() & MotionEvent.ACTION_MASK;
            if (actionMasked != MotionEvent.ACTION_MOVE) {
                if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                    // Stores the distance that later pinch moves divide by.
                    lastPinchDistance = getPointerDistance(motionEvent);
                    Point currentPoint = new Point((int) motionEvent.getX(0), (int) motionEvent.getY(0));
                    Point secondPoint = new Point((int) motionEvent.getX(1), (int) motionEvent.getY(1));
                    Point centerPoint = new Point((currentPoint.x + secondPoint.x) / 2, (currentPoint.y + secondPoint.y) / 2);
                } else if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                    // When one finger of the pair lifts, the reached scale becomes the base, so
                    // the next pinch continues from it instead of from 1.
                    baseScale = currentScale;
                }
            } else {
                //简单处理多点触摸
                double currentPinchDistance = getPointerDistance(motionEvent);
                Point currentPoint = new Point((int) motionEvent.getX(0), (int) motionEvent.getY(0));
                Point secondPoint = new Point((int) motionEvent.getX(1), (int) motionEvent.getY(1));
                Log.e("ContrastView", "handleTwoTouch: " + currentPoint.toString() + " " + secondPoint.toString());
                Point center = new Point((currentPoint.x + secondPoint.x) / 2, (currentPoint.y + secondPoint.y) / 2);

                // Example: a start distance of 200 and a current distance of 300 give a factor of
                // 1.5, and with baseScale 2 currentScale becomes 3.
                float scaleFactor = (float) (currentPinchDistance / lastPinchDistance);
                currentScale = scaleFactor * baseScale;

                Log.e("ContrastView", "onScale: " + currentScale);
                // Only the displayed scale is clamped to 1–8; currentScale and hence baseScale
                // keep the raw value.
                float scale = Math.min(Math.max(1.0F, currentScale), 8.0F);
                // Both images get the same scale, and below the same translation, so the before
                // and after stay aligned pixel for pixel.
                ivLeft.setScaleX(scale);
                ivLeft.setScaleY(scale);

                ivRight.setScaleX(scale);
                ivRight.setScaleY(scale);

                //重新调整位置
                float currentX = ivLeft.getTranslationX();
                float currentY = ivLeft.getTranslationY();

                // The scale uses the default center pivot, so the image overhangs each side by
                // (scaledWidth − width)/2. targetLeft and targetRight are the edge offsets after
                // the translation.
                float scaledWidth = ivLeft.getWidth() * ivLeft.getScaleX();
                float targetLeft = currentX - (scaledWidth - ivLeft.getWidth()) / 2;
                float targetRight = currentX + (scaledWidth - ivLeft.getWidth()) / 2;

                float scaledHeight = ivLeft.getHeight() * ivLeft.getScaleY();
                float targetTop = currentY - (scaledHeight - ivLeft.getHeight()) / 2;
                float targetBottom = currentY + (scaledHeight - ivLeft.getHeight()) / 2;

                //重新定位X
                if (targetLeft > 0) { //到底边,定位向左
                    currentX -= targetLeft;
                } else if (targetRight < 0) { //到底边,定位向右
                    currentX -= targetRight;
                }

                //重新定位Y
                if (targetTop > 0) { //到底边,定位向上
                    currentY -= targetTop;
                } else if (targetBottom < 0) { //到底边,定位向下
                    currentY -= targetBottom;
                }

                ivLeft.setTranslationX(currentX);
                ivLeft.setTranslationY(currentY);

                ivRight.setTranslationX(currentX);
                ivRight.setTranslationY(currentY);
            }
            // Two-pointer events are always consumed.
            invalidate();
            return true;
        } else {
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a new ACTION_DOWN leaves pinch mode, so a gesture that ever had two
                    // fingers never yields a tap or drag.
                    touchMode = 1;
                    downPoint.set(motionEvent.getX(), motionEvent.getY());
                    lastTouchPoint = new PointF(motionEvent.getX(), motionEvent.getY());
                    touchDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap needs no pinch in this gesture and ScreenUtils.isClick accepting the
                    // down and up positions and the down time.
                    if (touchMode != 2 && ScreenUtils.isClick(downPoint.x, downPoint.y, motionEvent.getX(), motionEvent.getY(), touchDownTime)) {
                        if (callback != null) {
                            callback.onTap();
                            break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // After a pinch, leftover one-finger moves are consumed without panning.
                    if (touchMode != 2) {
                        // Moves of at most 1 px on both axes are skipped without updating
                        // lastTouchPoint, so small moves add up until one exceeds 1 px.
                        if (!(Math.abs(motionEvent.getX() - lastTouchPoint.x) <= 1.0 &&
                                Math.abs(motionEvent.getY() - lastTouchPoint.y) <= 1.0)) {
                            float moveDeltaX = motionEvent.getX() - lastTouchPoint.x;
                            float moveDeltaY = motionEvent.getY() - lastTouchPoint.y;

                            float currentX = ivLeft.getTranslationX();
                            float currentY = ivLeft.getTranslationY();

                            currentX += moveDeltaX;
                            currentY += moveDeltaY;

                            // The same edge clamp as in the pinch branch, applied after adding the
                            // drag delta, keeps the drag from exposing the view background.
                            float scaledWidth = ivLeft.getWidth() * ivLeft.getScaleX();
                            float targetLeft = currentX - (scaledWidth - ivLeft.getWidth()) / 2;
                            float targetRight = currentX + (scaledWidth - ivLeft.getWidth()) / 2;

                            float scaledHeight = ivLeft.getHeight() * ivLeft.getScaleY();
                            float targetTop = currentY - (scaledHeight - ivLeft.getHeight()) / 2;
                            float targetBottom = currentY + (scaledHeight - ivLeft.getHeight()) / 2;

                            //重新定位X
                            if (targetLeft > 0) { //到底边,定位向左
                                currentX -= targetLeft;
                            } else if (targetRight < 0) { //到底边,定位向右
                                currentX -= targetRight;
                            }

                            //重新定位Y
                            if (targetTop > 0) { //到底边,定位向上
                                currentY -= targetTop;
                            } else if (targetBottom < 0) { //到底边,定位向下
                                currentY -= targetBottom;
                            }

                            ivLeft.setTranslationX(currentX);
                            ivLeft.setTranslationY(currentY);

                            ivRight.setTranslationX(currentX);
                            ivRight.setTranslationY(currentY);

                            // Updating only after an applied step keeps the next delta relative to
                            // the last applied position.
                            lastTouchPoint = new PointF(motionEvent.getX(), motionEvent.getY());

                            // Passing false leaves the parent free to intercept these touches.
                            getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                        }
                    } else {
                        return true;
                    }
                    break;
            }
            return true;
        }
    }

    public void setIvLeft(int resId) {
        // Clearing first cancels any pending Glide load into the view, so an older request cannot
        // overwrite the new image. dontAnimate shows the image without a transition.
        Glide.with(context).clear(ivLeft);
        Glide.with(context).load(resId).dontAnimate().into(ivLeft);
    }

    public void setIvRight(int resId) {
        // Same clear-then-load as setIvLeft, aimed at the right image.
        Glide.with(context).clear(ivRight);
        Glide.with(context).load(resId).dontAnimate().into(ivRight);
    }

    public void setIvLeft(String url) {
        Glide.with(context).clear(ivLeft);
        Glide.with(context).load(url).dontAnimate().into(ivLeft);
    }

    public void setIvRight(String url) {
        Glide.with(context).clear(ivRight);
        Glide.with(context).load(url).dontAnimate().into(ivRight);
    }

    public ContrastView.TapListener getCallback() {
        return callback;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void requestLayout() {
        super.requestLayout();
    }

    public void setCallback(ContrastView.TapListener callback) {
        this.callback = callback;
    }

    /**
     * Replaces the context used by the Glide calls in the image setters.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
