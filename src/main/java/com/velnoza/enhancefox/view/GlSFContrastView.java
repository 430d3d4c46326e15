/*
 * Shows a before/after comparison over a GL texture view, either as a draggable vertical divider
 * (MODE_DRAG) or as a whole-image compare state (MODE_COMPARE) with a single label. Moving the
 * divider always follows one path: set subLineX, move rlSubLine, resize flBefore and flAfter with
 * updateLayoutWidth, then pass the split point to textureView through updateSubLineRatio.
 * setResultBitmap picks the state once a result arrives, and showSubLine can start a 1200 ms
 * slide-in timer. The touch listener on touchSubLine either drags the divider or reports taps.
 * These share subLineX, mode and dragging, and they report to an optional SubLineListener.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.util.DebugLog;
import com.velnoza.enhancefox.util.GestureUtil;
import com.velnoza.enhancefox.model.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 1.实现单指拖拽;
 * 2.提供对比接口;
 * 3.提供after出现动画.
 */
public class GlSFContrastView extends FrameLayout {
    public static final int MODE_DRAG = 1;
    public static final int MODE_COMPARE = 2;

    /**
     * Callbacks come from the touch listener and the slide-in timer; onAnimating(true) fires when
     * the timer starts and onAnimating(false) after it ends.
     */
    public interface SubLineListener {
        void onTouchPressed(boolean drag);

        void onTouchReleased();

        void onDragFinished();

        void onAnimating(boolean animating);
    }

    private SubLineListener listener;

    @BindView(R.id.fl_before)
    FrameLayout flBefore;
    @BindView(R.id.fl_after)
    FrameLayout flAfter;
    @BindView(R.id.texture_view)
    AutoBeautyTextureView textureView;
    @BindView(R.id.touch_view)
    GLFaceTouchView touchView;
    @BindView(R.id.iv_flash)
    LottieAnimationView ivFlash;
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    @BindView(R.id.touch_sub_line)
    RelativeLayout touchSubLine;
    @BindView(R.id.iv_sub_line)
    ImageView subLine;
    @BindView(R.id.rl_sub_line)
    RelativeLayout rlSubLine;
    @BindView(R.id.tv_before)
    TextView tvBefore;
    @BindView(R.id.tv_after)
    TextView tvAfter;
    @BindView(R.id.tv_compare)
    TextView tvCompare;

    private String beforeLabel;
    private String afterLabel;

    private Bitmap beforeBitmap;
    private Bitmap afterBitmap;

    /**
     * Also takes 0 through resetCompareMode, which is neither drag nor compare; the touch listener
     * only grabs the divider while this is MODE_DRAG.
     */
    private int mode = MODE_DRAG;

    // SubLine
    private CountDownTimer animator;
    /**
     * Set on ACTION_DOWN near the divider and cleared on ACTION_UP; only while it is set do
     * single-pointer moves drag the divider.
     */
    private boolean dragging;
    /**
     * Left edge of rlSubLine in this view's x; the divider centre is subLineX plus half the
     * rlSubLine width.
     */
    private float subLineX;
    /**
     * Largest raw-x distance, in pixels, from the divider centre at which a press starts a drag.
     */
    private float touchSlop = 100f;  // SubLine scope
    /**
     * At 0 the margin tests in the move and tick handlers only reject positions outside
     * 0..getWidth().
     */
    private int edgeMargin = 0;
    /**
     * Holds the last ACTION_DOWN or ACTION_UP so that onTouchReleased fires once per press.
     */
    private int touchState;

    private float pinchDistance;
    private float downX;
    private float downY;
    private long downTime;

    private Context context;

    public GlSFContrastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
        // Gives the touch view a reference back to this container.
        touchView.contrastView = this;
    }

    /**
     * Mode 0 shows only the result (ratio 1.0) and hides the compare label, the divider and both
     * side labels.
     */
    private void resetCompareMode() {
        setCompareMode(0);
    }

    /**
     * In MODE_COMPARE the result ratio stays 0 and tvCompare copies the after label; any value
     * other than 0 or MODE_COMPARE only stores the mode, sets ratio 0 and hides the divider views.
     */
    private void setCompareMode(int mode) {
        this.mode = mode;
        float degree = 0;
        if (mode == MODE_COMPARE) {
            textureView.splitMode = false;
            textureView.resultOnly = false;
            tvCompare.setVisibility(VISIBLE);
            tvCompare.setText(tvAfter.getText());
        } else if (mode == 0) {
            tvCompare.setVisibility(GONE);
            textureView.resultOnly = true;
            degree = 1.0f;
        }
        textureView.setResultRatio(degree);
        rlSubLine.setVisibility(INVISIBLE);
        tvBefore.setVisibility(INVISIBLE);
        tvAfter.setVisibility(INVISIBLE);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gl_selfie_contrast_view, this);
        ButterKnife.bind(this);
        rlSubLine.setVisibility(INVISIBLE);
        tvBefore.setVisibility(INVISIBLE);
        tvAfter.setVisibility(INVISIBLE);

        touchSubLine.setOnTouchListener(touchListener);
    }

    /**
     * Queues a RestoreCallback on the texture view's GL thread; it is called after a null result
     * and after each drag ends.
     */
    public void restoreTexture() {
        if (textureView != null) {
            textureView.runOnGLThread(new RestoreCallback(this));
        }
    }

    public void setListener(SubLineListener listener) {
        this.listener = listener;
    }

    /**
     * MODE_DRAG shows the divider centred without animation; other values are ignored.
     */
    public void setDisplayMode(int mode) {
        if (mode == MODE_DRAG) {
            showSubLine(false);
        } else if (mode == MODE_COMPARE) {
            setCompareMode(MODE_COMPARE);
        }
    }

    /**
     * Does nothing until both bitmaps are set; true shows the before label text and false shows
     * the after label text.
     */
    public void updateCompareLabel(boolean isCurrent) {
        if (beforeBitmap != null && afterBitmap != null) {
            if (isCurrent) {
                tvCompare.setText(tvBefore.getText());
            } else {
                tvCompare.setText(tvAfter.getText());
            }
        }
    }

    /**
     * Centres the divider: with a width of 1080 and an rlSubLine width of 200, subLineX is 440.
     * Panel widths also add subLine's x inside rlSubLine.
     */
    public void resetSubLinePosition() {
        subLineX = (getWidth() - rlSubLine.getWidth()) / 2f;
        rlSubLine.setX(subLineX);
        updateLayoutWidth(flBefore, (int) (subLine.getX() + rlSubLine.getX()), false);
        updateLayoutWidth(flAfter, (int) (subLine.getX() + rlSubLine.getX() + subLine.getWidth()), true);
    }

    public void setBeforeBitmap(Bitmap before) {
        this.beforeBitmap = before;
    }

    /**
     * A null result clears the texture, drops to mode 0 and restores the texture before returning.
     * A non-pro result that is not yet compared enters MODE_COMPARE only when subline is true. Any
     * other result shows the divider, animated when isPro.
     */
    public void setResultBitmap(Bitmap result, boolean isPro, boolean compared, boolean subline, boolean resize) {
        Log.e("EhContrastView", "setResultBm: " + result + " " + compared + " " + subline);
        this.afterBitmap = result;
        if (result == null) {
            textureView.clearResult();
            textureView.resultCleared = true;
            textureView.splitMode = false;
            textureView.refresh(false);
            resetCompareMode();
            restoreTexture();
            return;
        }
        if (result != null) {
            if (!isPro && !compared) {
                if (subline) setCompareMode(MODE_COMPARE);
            } else {
                showSubLine(isPro);
            }
        }
        if (!resize) {
            beforeLabel = context.getString(R.string.before);
            afterLabel = context.getString(R.string.after);
        } else {
            beforeLabel = context.getString(R.string.before) + ": " + beforeBitmap.getWidth() / 2 + "*" + beforeBitmap.getHeight() / 2;
            afterLabel = context.getString(R.string.after) + ": " + result.getWidth() + "*" + result.getHeight();
        }
        tvBefore.setText(beforeLabel);
        tvAfter.setText(afterLabel);

        // Reapplies the compare state so that tvCompare picks up the new after label text.
        if (mode == MODE_COMPARE) {
            textureView.splitMode = false;
            textureView.refresh(false);
            textureView.resultOnly = false;
            tvCompare.setVisibility(VISIBLE);
            tvCompare.setText(tvAfter.getText());
        }
        invalidate();
    }

    public void showFlash() {
        ivFlash.setVisibility(VISIBLE);
        ivFlash.playAnimation();
    }

    /**
     * Switches to MODE_DRAG and split rendering. When animated, the divider starts half the
     * rlSubLine width from the left edge and the timer moves it; otherwise it is centred.
     */
    public void showSubLine(boolean isAnim) {
        Log.e("EhContrastView", "showSubLine: " + isAnim);
        textureView.splitMode = true;
        textureView.refresh(false);
        mode = MODE_DRAG;

        if (isAnim) {
            subLineX = rlSubLine.getWidth() / 2f;
        } else {
            subLineX = (getWidth() - rlSubLine.getWidth()) / 2f;
        }
        rlSubLine.setX(subLineX);
        updateLayoutWidth(flBefore, (int) (subLine.getX() + rlSubLine.getX()), false);
        updateLayoutWidth(flAfter, (int) (subLine.getX() + rlSubLine.getX() + subLine.getWidth()), true);
        updateSubLineRatio();
        rlSubLine.setVisibility(VISIBLE);
        tvBefore.setVisibility(VISIBLE);
        tvAfter.setVisibility(VISIBLE);
        tvCompare.setVisibility(GONE);

        if (isAnim) startSubLineAnimation();
    }

    /**
     * l is the divider centre in view pixels and is passed to setSplitX; the returned ratio maps
     * it onto the scaled, translated texture. With width 1000, scale 2, translateX 0 and l 500:
     * (500 + 500 - 0) / 2000 = 0.5.
     */
    public float updateSubLineRatio() {
        float l = subLineX + rlSubLine.getWidth() / 2f;
        textureView.setSplitX(l);
        float ratio =
                (l + textureView.getWidth() * (textureView.scale - 1f) / 2f - textureView.translateX) /
                        (textureView.getWidth() * textureView.scale);
        return ratio;
    }

    public void hideFlash() {
        ivFlash.setVisibility(GONE);
    }

    public int getMode() {
        return mode;
    }

    public void refreshResult() {
        if (textureView.renderer == null) {
            return;
        }
        textureView.requestRender();
    }

    /**
     * A left panel takes width as its width and a right panel takes getWidth() minus it; a result
     * of zero or less hides the panel.
     */
    private void updateLayoutWidth(FrameLayout view, int width, boolean right) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (!right) {
            lp.width = width;
        } else {
            lp.width = getWidth() - width;
        }
        if (lp.width <= 0) {
            view.setVisibility(INVISIBLE);
        } else {
            view.setVisibility(VISIBLE);
        }
        view.setLayoutParams(lp);
    }

    /**
     * Each 8 ms tick sets subLineX to millisUntilFinished / 1200 of half the rlSubLine width. With
     * a width of 200 it reads 50 at 600 ms left and nears 0 at the end; onFinish then recentres
     * the divider.
     */
    private void startSubLineAnimation() {
        float middlePosition = rlSubLine.getWidth() / 2f;
        if (listener != null) listener.onAnimating(true);
        animator = new CountDownTimer(1200, 8) {
            @Override
            public void onTick(long millisUntilFinished) {
                subLineX = millisUntilFinished / 1200f * rlSubLine.getWidth() / 2f;
                // The test uses middlePosition, which is fixed when the timer starts, so it skips
                // either every tick or none.
                if (middlePosition < edgeMargin || middlePosition > getWidth() - edgeMargin) {
                    return;
                }
                rlSubLine.setX(subLineX);
                updateLayoutWidth(flBefore, (int) (subLine.getX() + rlSubLine.getX()), false);
                updateLayoutWidth(flAfter, (int) (subLine.getX() + rlSubLine.getX() + subLine.getWidth()), true);
                DebugLog.log("EhContrastView", "onTick: subLinePosition " + updateSubLineRatio());
            }

            @Override
            public void onFinish() {
                showSubLine(false);
                if (listener != null) listener.onAnimating(false);
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                // Posted after the divider is recentred and the listener is told, marking the end
                // of the animation for EventBus subscribers.
                EventBus.getDefault().post(new MessageEvent("SubLine Animation finished, activate dispatchTouchEvent"));
            }
        }.start();
    }


    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (listener != null) {
                        listener.onTouchPressed(true);
                    }
                    touchState = MotionEvent.ACTION_DOWN;
                    // A drag starts only in MODE_DRAG and only when the raw x is within touchSlop
                    // of the divider centre; other presses may still count as taps on release.
                    if (mode == MODE_DRAG
                            && Math.abs(event.getRawX() - (subLineX + rlSubLine.getWidth() / 2f)) <= touchSlop) {
                        dragging = true;
                    }

                    downX = event.getRawX();
                    downY = event.getY();
                    downTime = System.currentTimeMillis();

                    break;
                // When a pointer lifts while two are down, the gap between them is kept in
                // pinchDistance.
                case MotionEvent.ACTION_POINTER_UP:
                    if (event.getPointerCount() != 2) {
                        break;
                    }
                    pinchDistance = GestureUtil.spacing(event);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    if (event.getPointerCount() == 1 && dragging) {
                        // subLineX is updated before the margin test, so a rejected move still
                        // changes it even though the views stay put.
                        subLineX = event.getRawX() - rlSubLine.getWidth() / 2f;
                        if (event.getRawX() < edgeMargin || event.getRawX() > getWidth() - edgeMargin) {
                            return true;
                        }
                        rlSubLine.setX(subLineX);
                        updateLayoutWidth(flBefore, (int) (subLine.getX() + rlSubLine.getX()), false);
                        updateLayoutWidth(flAfter, (int) (subLine.getX() + rlSubLine.getX() + subLine.getWidth()), true);
                        updateSubLineRatio();
                    }
                }
                break;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        dragging = false;
                        if (listener != null) {
                            listener.onDragFinished();
                        }

                        // Restores the texture once a drag ends.
                        restoreTexture();

                    } else if (System.currentTimeMillis() - downTime <= 200) {
                        // A press released within 200 ms and 100 px of where it started counts as
                        // a click.
                        if (GestureUtil.distance(downX, downY, event.getRawX(), event.getY()) <= 100) {
                            performClick();
                        }
                    }

                    // Only the first ACTION_UP after a down reports onTouchReleased.
                    if (touchState == MotionEvent.ACTION_DOWN) {
                        touchState = MotionEvent.ACTION_UP;
                        if (listener != null) listener.onTouchReleased();
                    }
                    break;
            }
            // Returning true for every action keeps the rest of the gesture coming to this
            // listener.
            return true;
        }
    };
}
