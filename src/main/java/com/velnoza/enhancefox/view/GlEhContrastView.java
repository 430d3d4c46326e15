/*
 * Shows a before/after image comparison on a GPU-rendered surface and turns touches into a compare
 * ratio, pans and pinch zooms. The constructor inflates and binds the layout, setBeforeBitmap and
 * setResultBitmap load the images, and the compare mode (alone, draggable divider, or
 * press-to-compare) decides which ratio is reported. Mode changes, divider drags, pans and
 * animation ticks compute a ratio in surface terms, pass it to ContrastListener.onRatioChanged and
 * then request a render. Pan and zoom edit the renderer's 8-float vertex quad. clampVertices keeps
 * that quad covering the base quad, and toSurfaceX/toSurfaceY map screen points into fractions of
 * the zoomed quad.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.gpuimage.GpuImageHolder;
import com.velnoza.enhancefox.gpuimage.GPUImageView;
import app.event.model.ContrastChangedEvent;
import com.velnoza.enhancefox.util.DebugLog;
import com.velnoza.enhancefox.util.GestureUtil;
import analytics.event.tracking.AnalyticsTracker;
import org.greenrobot.eventbus.EventBus;

/**
 * Only the (Context, AttributeSet) constructor exists, so the view is built from XML. compareMode
 * starts as MODE_SUB_LINE, but the divider and labels stay hidden until resetSubLine runs.
 */
public class GlEhContrastView extends FrameLayout {

    private static final String TAG = "EhContrastView";
    /**
     * MODE_ALONE reports ratio 1, MODE_SUB_LINE reports the surface fraction under the divider,
     * and MODE_COMPARE reports 1 while a finger is down and 0 otherwise.
     */
    private static final int MODE_ALONE = 0;
    private static final int MODE_SUB_LINE = 1;
    private static final int MODE_COMPARE = 2;
    /**
     * Set to drag on ACTION_DOWN and switched to pinch when a second finger lands. It stays pinch
     * until the next ACTION_DOWN, so single-finger moves later in that gesture do not pan.
     */
    private static final int GESTURE_MODE_DRAG = 0;
    private static final int GESTURE_MODE_PINCH = 1;
    /**
     * Filled by ButterKnife.bind in init through GlEhContrastView_ViewBinding, and null until
     * then.
     */
    @BindView(R.id.giv)
    GPUImageView gpuImageView;
    @BindView(R.id.iv_flash)
    LottieAnimationView ivFlash;
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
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
    @BindView(R.id.fl_before)
    FrameLayout flBefore;
    @BindView(R.id.fl_after)
    FrameLayout flAfter;

    /**
     * Each call site checks for null, so the view runs without a listener.
     */
    private ContrastListener listener;
    private int compareMode = MODE_SUB_LINE;
    /**
     * Horizontal grab range in pixels around the divider's center that starts a divider drag on
     * ACTION_DOWN.
     */
    private float touchTolerance = 100;
    /**
     * A finger closer than this to the left or right edge does not move the divider.
     */
    private int edgeMargin = 0;
    /**
     * X of rlSubLine's left edge in this view. The divider image, subLine, sits at its own offset
     * inside rlSubLine.
     */
    private float subLinePos;
    private boolean dragging;

    private CountDownTimer animTimer;
    /**
     * True while a MODE_COMPARE press is held and both bitmaps are set. A pan uses it to pick
     * ratio 1 or 0.
     */
    private boolean touchingFullScreen;
    private Context context;
    /**
     * setTouchingFullScreen does nothing unless both bitmaps are non-null. beforeBitmap also
     * drives the size labels.
     */
    private Bitmap beforeBitmap;
    private Bitmap resultBitmap;
    private String beforeLabel;
    private String afterLabel;


    public GlEhContrastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }


    public void requestRender() {
        if (gpuImageView != null) {
            gpuImageView.requestRender();
        }
    }

    /**
     * Restores the renderer's base vertices, which undoes any pan or zoom.
     */
    public void resetVertices() {
        gpuImageView.getGPUImage().renderer.setVertices(gpuImageView.getGPUImage().renderer.baseVertices);
        gpuImageView.requestRender();
    }

    public void setListener(ContrastListener listener) {
        this.listener = listener;
    }

    /**
     * Only MODE_SUB_LINE (divider centered, no animation) and MODE_COMPARE are handled. Any other
     * value, MODE_ALONE included, is ignored.
     */
    public void switchMode(int mode) {
        if (mode == MODE_SUB_LINE) {
            resetSubLine(false);
        } else if (mode == MODE_COMPARE) {
            setCompareMode(MODE_COMPARE);
        }
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImageView.setFilter(filter);
        gpuImageView.requestRender();
    }

    /**
     * Called with MODE_COMPARE, which reports ratio 0 and shows tvCompare with tvAfter's current
     * text, or with MODE_ALONE, which reports ratio 1. Either way the divider and its labels are
     * hidden.
     */
    private void setCompareMode(int mode) {
        compareMode = mode;
        float ratio = 0.0f;
        if (mode == MODE_COMPARE) {
            tvCompare.setVisibility(VISIBLE);
            tvCompare.setText(tvAfter.getText());
        } else if (mode == MODE_ALONE) {
            tvCompare.setVisibility(GONE);
            ratio = 1.0f;
        }
        if (listener != null) {
            listener.onRatioChanged(ratio);
        }
        gpuImageView.requestRender();
        rlSubLine.setVisibility(INVISIBLE);
        tvBefore.setVisibility(INVISIBLE);
        tvAfter.setVisibility(INVISIBLE);
    }

    /**
     * ButterKnife.bind must run before any bound view is used. The GL background is set to white
     * (RGB 1,1,1), and the divider and labels start hidden.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gl_enhance_contrast_view, this);
        ButterKnife.bind(this);
        gpuImageView.setScaleType(GpuImageHolder.ScaleType.CENTER_INSIDE);
        gpuImageView.setBackgroundColor(1.0f, 1.0f, 1.0f);
        rlSubLine.setVisibility(INVISIBLE);
        tvBefore.setVisibility(INVISIBLE);
        tvAfter.setVisibility(INVISIBLE);
    }

    /**
     * startX/startY anchor the pan and the pinch midpoint. touchDownX/Y and touchDownTime are used
     * for tap detection on ACTION_UP.
     */
    private float startX;
    private float startY;
    private long touchDownTime;
    private float touchDownX;
    private float touchDownY;
    private int gestureMode;
    private float pinchStartDistance;
    /**
     * Snapshot that pan offsets and pinch scaling are measured from, so movement is not added up
     * across events.
     */
    private float[] startVertices;
    /**
     * Fraction of the current quad under the pinch midpoint (0 = left or top, 1 = right or
     * bottom), which stays fixed while scaling.
     */
    private float midSurfaceX, midSurfaceY;

    /**
     * Always returns true, so this view consumes every gesture that starts on it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTouchStateChanged(true);
                }
                gestureMode = GESTURE_MODE_DRAG;
                if (compareMode == MODE_SUB_LINE) {
                    // A drag starts only if the touch lands within touchTolerance of the divider's
                    // center. For example, a center at 500 with tolerance 100 accepts x from 400
                    // to 600.
                    if (Math.abs(event.getX() - (subLinePos + rlSubLine.getWidth() / 2f)) <= touchTolerance) {
                        dragging = true;
                    }
                }
                // In compare mode, pressing anywhere switches to the before side (ratio 1) until
                // the finger lifts.
                if (compareMode == MODE_COMPARE) {
                    setTouchingFullScreen(true);
                }
                touchDownX = event.getX();
                touchDownY = event.getY();
                startX = event.getX();
                startY = event.getY();
                // Cloned so that later in-place edits of the renderer's vertices do not change the
                // snapshot the pan is measured from.
                startVertices = gpuImageView.getGPUImage().renderer.vertices.clone();
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger switches to pinch. A third finger leaves the pinch
                // baseline unchanged.
                if (event.getPointerCount() == 2) {
                    gestureMode = GESTURE_MODE_PINCH;
                    pinchStartDistance = GestureUtil.getSpacing(event);
                    startVertices = gpuImageView.getGPUImage().renderer.vertices;
                    // Midpoint between the first finger's down position and pointer 1's current
                    // position.
                    float middleX = (event.getX(1) + startX) / 2;
                    float middleY = (event.getY(1) + startY) / 2;
                    midSurfaceX = toSurfaceX(middleX);
                    midSurfaceY = toSurfaceY(middleY);
                    DebugLog.log(TAG, "onTouchEvent: midPointPositionOnSurfaceX " + midSurfaceX);
                    DebugLog.log(TAG, "onTouchEvent: midPointPositionOnSurfaceY " + midSurfaceY);
                }
                // fall through: the new pointer is handled like a move
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    if (dragging) {
                        // Centers rlSubLine on the finger. Inside edgeMargin the position is
                        // stored but not applied to the view.
                        subLinePos = event.getX() - rlSubLine.getWidth() / 2f;
                        if (event.getX() < edgeMargin || event.getX() > getWidth() - edgeMargin) {
                            break;
                        }
                        rlSubLine.setX(subLinePos);
                        // flBefore spans from the left edge to the divider's left side, and
                        // flAfter spans from the divider's right side to the view's right edge.
                        setLayoutWidth(flBefore, (int) (subLine.getX() + rlSubLine.getX()), false);
                        setLayoutWidth(flAfter, (int) (subLine.getX() + rlSubLine.getX() + subLine.getWidth()), true);

                        // Reports the surface fraction at the divider's left side, so the split
                        // stays at the same image point even when zoomed.
                        float ratio = toSurfaceX(subLine.getX() + rlSubLine.getX());
                        if (listener != null) {
                            listener.onRatioChanged(ratio);
                        }
                        gpuImageView.requestRender();
                    } else {
                        if (gestureMode != GESTURE_MODE_DRAG) {
                            break;
                        }
                        float[] currentVertices = gpuImageView.getGPUImage().renderer.vertices;
                        // Converts the pixel offset since ACTION_DOWN to device units, where the
                        // full width is 2. A 250 px drag on a 1000 px view moves the quad by 0.5.
                        // Y is subtracted because screen y grows downward.
                        float normalizedDeltaX = (event.getX() - startX) * 2 / getWidth();
                        float normalizedDeltaY = (event.getY() - startY) * 2 / getHeight();
                        // Indices 0, 2, 4 and 6 hold the corners' x values, and 1, 3, 5 and 7 hold
                        // their y values.
                        for (int i = 0; i < 8; i += 2) {
                            currentVertices[i] = startVertices[i] + normalizedDeltaX;
                            currentVertices[i + 1] = startVertices[i + 1] - normalizedDeltaY;
                        }
                        clampVertices(currentVertices);
                        gpuImageView.getGPUImage().renderer.setVertices(currentVertices);
                        // The image moved under the divider, so the ratio is recomputed. Compare
                        // and alone modes replace it with their fixed values.
                        float ratio = toSurfaceX(subLine.getX() + rlSubLine.getX());
                        if (listener != null) {
                            if (compareMode == MODE_COMPARE) {
                                ratio = touchingFullScreen ? 1.0f : 0.0f;
                            }
                            if (compareMode == MODE_ALONE) {
                                ratio = 1.0f;
                            }
                            listener.onRatioChanged(ratio);
                        }
                        gpuImageView.requestRender();
                    }
                } else {
                    // Zoom factor relative to the finger spacing when the second finger landed,
                    // limited to the range 0.3 to 5.
                    float scale = GestureUtil.getSpacing(event) / pinchStartDistance;
                    scale = Math.max(Math.min(scale, 5.0f), 0.3f);
                    DebugLog.log(TAG, "onTouchEvent: scale " + scale);
                    float[] toBePixelScene = startVertices.clone();
                    // Extra width, split so the point at midSurfaceX stays put. Example: x from -1
                    // to 1, scale 2 and midSurfaceX 0.25 give lengthX 2. The left edges move to
                    // -1.5 and the right edges to 2.5, and fraction 0.25 is still at -0.5.
                    float lengthX = (startVertices[6] - startVertices[0]) * (scale - 1);
                    DebugLog.log(TAG, "onTouchEvent: lengthX " + lengthX);
                    toBePixelScene[0] -= midSurfaceX * lengthX;
                    toBePixelScene[4] -= midSurfaceX * lengthX;
                    toBePixelScene[2] += (1 - midSurfaceX) * lengthX;
                    toBePixelScene[6] += (1 - midSurfaceX) * lengthX;
                    DebugLog.log(TAG, "onTouchEvent: currentVertex[6] - currentVertex[0] " + (toBePixelScene[6] - toBePixelScene[0]));

                    // Y works the same way, but midSurfaceY counts from the top. The low-y corners
                    // 1 and 3 move by (1 - midSurfaceY) and the high-y corners 5 and 7 by
                    // midSurfaceY.
                    float lengthY = (startVertices[7] - startVertices[1]) * (scale - 1);
                    toBePixelScene[1] -= (1 - midSurfaceY) * lengthY;
                    toBePixelScene[3] -= (1 - midSurfaceY) * lengthY;
                    toBePixelScene[5] += midSurfaceY * lengthY;
                    toBePixelScene[7] += midSurfaceY * lengthY;
                    // Zoomed out below the full size: fall back to the base vertices
                    float[] baseVertices = gpuImageView.getGPUImage().renderer.baseVertices;
                    // A width within 0.000001 of the base width also snaps back to the base.
                    if (toBePixelScene[6] - toBePixelScene[0] - (baseVertices[6] - baseVertices[0]) < 0.000001) {
                        toBePixelScene = baseVertices;
                    }
                    clampVertices(toBePixelScene);
                    gpuImageView.getGPUImage().renderer.setVertices(toBePixelScene);
                    // In compare mode a pinch reports 0 whatever touchingFullScreen is. In alone
                    // mode it reports nothing.
                    if (compareMode == MODE_SUB_LINE) {
                        float ratio = toSurfaceX(subLine.getX() + rlSubLine.getX());
                        if (listener != null) {
                            listener.onRatioChanged(ratio);
                        }
                    } else if (compareMode == MODE_COMPARE) {
                        tvCompare.setText(tvAfter.getText());
                        if (listener != null) {
                            listener.onRatioChanged(0.0f);
                        }
                    }
                    gpuImageView.requestRender();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Refreshes the pinch baseline when one of two fingers lifts.
                if (event.getPointerCount() == 2) {
                    pinchStartDistance = GestureUtil.getSpacing(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A divider drag ends with onSubLineReleased. Otherwise a touch of at most 200 ms
                // that moved at most 100 px counts as a click.
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        listener.onSubLineReleased();
                    }
                } else if (System.currentTimeMillis() - touchDownTime <= 200
                        && GestureUtil.getDistance(touchDownX, touchDownY, event.getX(), event.getY()) <= 100) {
                    performClick();
                }
                // onPinchEnded and the analytics event fire for any gesture in which a second
                // finger landed.
                if (gestureMode == GESTURE_MODE_PINCH && listener != null) {
                    listener.onPinchEnded();
                }

                if (gestureMode == GESTURE_MODE_PINCH) {
                    AnalyticsTracker.sendEvent("图片增强_双指缩放", "1.1");
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Shared with ACTION_UP: ends the compare press and reports the finger up.
                if (compareMode == MODE_COMPARE) {
                    setTouchingFullScreen(false);
                }
                if (listener != null) {
                    listener.onTouchStateChanged(false);
                }
                break;
        }
        return true;
    }

    /**
     * Maps a view x to a fraction across the current, possibly zoomed quad. The base quad is
     * treated as centered with half-width f[6], so on screen it spans width/2*(1-f[6]) to
     * width/2*(1+f[6]). x is clamped into that span as ratioX, turned back into a device x, and
     * then measured against the current quad. Example: width 1000, base -0.8 to 0.8 (screen 100 to
     * 900), current quad -1.6 to 1.6. x 300 gives ratioX 0.25, device x -0.4 and result 0.375.
     */
    private float toSurfaceX(float x) {
        float[] c = gpuImageView.getGPUImage().renderer.vertices;
        float[] f = gpuImageView.getGPUImage().renderer.baseVertices;
        float baseLength = f[6] - f[0];
        float ratioX;
        float toPixelSceneV;
        if (x < getWidth() / 2f * (1 - f[6])) {
            ratioX = 0;
        } else if (x > getWidth() / 2f * (1 + f[6])) {
            ratioX = 1;
        } else {
            ratioX = (x - getWidth() / 2f * (1 - f[6])) / (getWidth() * f[6]);
        }
        toPixelSceneV = ratioX * baseLength;
        return (toPixelSceneV - baseLength / 2 - c[0]) / (c[6] - c[0]);
    }

    /**
     * Same mapping for y, flipped twice because screen y grows downward while device y grows
     * upward, so the result is a fraction from the top. Example: height 1000, base -0.5 to 0.5
     * (screen 250 to 750) and no zoom. y 250 gives ratioY 0, device y 0.5, fraction from the
     * bottom 1, and result 0.
     */
    private float toSurfaceY(float y) {
        float[] c = gpuImageView.getGPUImage().renderer.vertices;
        float[] f = gpuImageView.getGPUImage().renderer.baseVertices;
        float baseLength = f[7] - f[1];
        float ratioY;
        float toPixelSceneV;
        if (y < getHeight() / 2f * (1 - f[7])) {
            ratioY = 0;
        } else if (y > getHeight() / 2f * (1 + f[7])) {
            ratioY = 1;
        } else {
            ratioY = (y - getHeight() / 2f * (1 - f[7])) / (getHeight() * f[7]);
        }
        toPixelSceneV = 1 - ratioY;
        toPixelSceneV = toPixelSceneV * baseLength;
        return 1 - (toPixelSceneV - baseLength / 2 - c[1]) / (c[7] - c[1]);
    }

    /**
     * Shifts the quad without resizing it so that its low corner (indices 0 and 1) does not sit
     * inside the base quad's low corner and its high corner (6 and 7) does not sit inside the
     * base's high corner. Example: base x -1 to 1 and quad -0.5 to 2.5 shift by -0.5 to give -1 to
     * 2.
     */
    private void clampVertices(float[] vertices) {
        float[] f = gpuImageView.getGPUImage().renderer.baseVertices;
        float lengthX = vertices[0] - f[0];
        if (lengthX > 0) {
            vertices[0] -= lengthX;
            vertices[2] -= lengthX;
            vertices[4] -= lengthX;
            vertices[6] -= lengthX;
        }
        float lengthY = vertices[1] - f[1];
        if (lengthY > 0) {
            vertices[1] -= lengthY;
            vertices[3] -= lengthY;
            vertices[5] -= lengthY;
            vertices[7] -= lengthY;
        }
        lengthX = vertices[6] - f[6];
        if (lengthX < 0) {
            vertices[0] -= lengthX;
            vertices[2] -= lengthX;
            vertices[4] -= lengthX;
            vertices[6] -= lengthX;
        }
        lengthY = vertices[7] - f[7];
        if (lengthY < 0) {
            vertices[1] -= lengthY;
            vertices[3] -= lengthY;
            vertices[5] -= lengthY;
            vertices[7] -= lengthY;
        }
    }

    /**
     * width is an x position in this view. Without toRight it becomes the width directly. With
     * toRight the panel spans from that x to the right edge, so x 600 on a 1000 px view gives 400.
     * The params must be RelativeLayout.LayoutParams or the cast fails.
     */
    private void setLayoutWidth(FrameLayout view, int width, boolean toRight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (!toRight) {
            layoutParams.width = width;
        } else {
            layoutParams.width = getWidth() - width;
        }
        // Hide the layout when no width is left
        if (layoutParams.width <= 0) {
            view.setVisibility(INVISIBLE);
        } else {
            view.setVisibility(VISIBLE);
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * A null bitmap reports ratio 1 and switches to MODE_ALONE. Otherwise the old GPU image is
     * deleted before the new one is set. animateSubLine or isMaskModeChanged resets the divider
     * (animated only for animateSubLine). Failing those, showCompareAfter enters compare mode;
     * otherwise the mode is kept.
     */
    public void setResultBitmap(Bitmap bitmap, boolean animateSubLine, boolean isMaskModeChanged, boolean showCompareAfter) {
        this.resultBitmap = bitmap;
        if (bitmap == null) {
            DebugLog.log(TAG, "setResultBm: resultBm is null");
            if (listener != null) {
                listener.onRatioChanged(1.0f);
            }
            gpuImageView.requestRender();
            resetCompareMode();
            return;
        }

        if (bitmap != null) {
            gpuImageView.getGPUImage().deleteImage();
            gpuImageView.setImage(bitmap);
            if (animateSubLine || isMaskModeChanged) {
                resetSubLine(animateSubLine);
            } else if (showCompareAfter) {
                setCompareMode(MODE_COMPARE);
            }
        }

        // Show the image sizes in the labels when the result size differs from the original
        if (bitmap != null && beforeBitmap != null && beforeBitmap.getWidth() == bitmap.getWidth()) {
            // Only widths are compared. Without a beforeBitmap neither branch runs and the
            // previous labels are reused.
            beforeLabel = context.getString(R.string.before);
            afterLabel = context.getString(R.string.after);
        } else if (bitmap != null && beforeBitmap != null) {
            // For example, a 2000x1500 result gets the after label followed by a line break and
            // 2000*1500.
            beforeLabel = context.getString(R.string.before) + "\n " + beforeBitmap.getWidth() + "*" + beforeBitmap.getHeight();
            afterLabel = context.getString(R.string.after) + "\n " + bitmap.getWidth() + "*" + bitmap.getHeight();
        }
        tvBefore.setText(beforeLabel);
        tvAfter.setText(afterLabel);
        invalidate();
    }

    /**
     * Enters MODE_SUB_LINE. When animated, rlSubLine starts half its own width from the left and
     * ratio 1 is reported. Otherwise it is centered and the ratio at the divider's left side is
     * reported. The divider and labels are shown and tvCompare is hidden.
     */
    public void resetSubLine(boolean animateSubLine) {
        compareMode = MODE_SUB_LINE;
        if (animateSubLine) {
            subLinePos = rlSubLine.getWidth() / 2f;
        } else {
            subLinePos = (getWidth() - rlSubLine.getWidth()) / 2f;
        }
        rlSubLine.setX(subLinePos); // with anim should be in left edge
        setLayoutWidth(flBefore, (int) (subLine.getX() + rlSubLine.getX()), false);
        setLayoutWidth(flAfter, (int) (subLine.getX() + rlSubLine.getX() + subLine.getWidth()), true);
        if (listener != null) {
            float ratio = toSurfaceX(subLine.getX() + rlSubLine.getX());
            if (animateSubLine) {
                ratio = 1.0f;
            }
            listener.onRatioChanged(ratio);
        }
        gpuImageView.requestRender();
        rlSubLine.setVisibility(VISIBLE);
        tvBefore.setVisibility(VISIBLE);
        tvAfter.setVisibility(VISIBLE);
        tvCompare.setVisibility(GONE);
        if (animateSubLine) {
            startSubLineAnimation();
        }
    }

    /**
     * Moves the sub line during a short countdown, then centers it again.
     */
    private void startSubLineAnimation() {
        float subLineWidth = rlSubLine.getWidth();
        float totalWidth = subLineWidth / 2;
        if (listener != null) {
            listener.onAnimationStateChanged(true);
        }
        // Ticks about every 8 ms for 1200 ms. Each tick sets subLinePos to the remaining fraction
        // times half of rlSubLine's width, so with 600 ms left and width 200 it is 50, and the
        // divider slides toward x 0.
        animTimer = new CountDownTimer(1200, 8) {
            @Override
            public void onTick(long millisUntilFinished) {
                subLinePos = millisUntilFinished / 1200f * rlSubLine.getWidth() / 2f;
                if (totalWidth < edgeMargin || totalWidth > getWidth() - edgeMargin) {
                    return;
                }
                rlSubLine.setX(subLinePos);
                setLayoutWidth(flBefore, (int) (subLine.getX() + rlSubLine.getX()), false);
                setLayoutWidth(flAfter, (int) (subLine.getX() + rlSubLine.getX() + subLine.getWidth()), true);
                // Unlike a drag, a tick reports the ratio at the divider's center.
                float ratio = toSurfaceX(subLine.getX() + subLine.getWidth() / 2 + rlSubLine.getX());
                if (listener != null) {
                    listener.onRatioChanged(ratio);
                }
                gpuImageView.requestRender();
            }

            @Override
            public void onFinish() {
                // Recenters the divider and reports its ratio, then notifies the end and posts
                // ContrastChangedEvent on the default EventBus.
                resetSubLine(false);
                if (listener != null) {
                    listener.onAnimationStateChanged(false);
                }
                if (animTimer != null) {
                    animTimer.cancel();
                    animTimer = null;
                }
                EventBus.getDefault().post(new ContrastChangedEvent());
            }
        }.start();
    }

    /**
     * Shows and plays the Lottie flash overlay. hideFlash only hides it.
     */
    public void showFlash() {
        ivFlash.setVisibility(VISIBLE);
        ivFlash.playAnimation();
    }

    public void hideFlash() {
        ivFlash.setVisibility(GONE);
    }

    public int getCompareMode() {
        return compareMode;
    }

    private void resetCompareMode() {
        setCompareMode(MODE_ALONE);
    }

    /**
     * Deletes the GPU image, and does nothing before binding.
     */
    public void resetFilter() {
        if (gpuImageView != null) {
            gpuImageView.getGPUImage().deleteImage();
        }
    }

    /**
     * Ignored until both bitmaps are set. Ratio 1 goes with the before label in tvCompare and
     * ratio 0 with the after label.
     */
    public void setTouchingFullScreen(boolean touching) {
        Log.e(TAG, "setIsTouchingFullScreenButton: " + touching);
        if (beforeBitmap == null || resultBitmap == null) {
            return;
        }
        touchingFullScreen = touching;
        float ratio = touching ? 1.0f : 0.0f;
        if (listener != null) {
            listener.onRatioChanged(ratio);
        }
        gpuImageView.requestRender();
        if (touching) {
            tvCompare.setText(tvBefore.getText());
        } else {
            tvCompare.setText(tvAfter.getText());
        }
    }

    /**
     * Recenters the divider and resizes both panels without reporting a ratio or requesting a
     * render.
     */
    public void centerSubLine() {
        subLinePos = (getWidth() - rlSubLine.getWidth()) / 2f;
        rlSubLine.setX(subLinePos); // center
        setLayoutWidth(flBefore, (int) (subLine.getX() + rlSubLine.getX()), false);
        setLayoutWidth(flAfter, (int) (subLine.getX() + rlSubLine.getX() + subLine.getWidth()), true);
    }

    public void setBeforeBitmap(Bitmap bitmap) {
        beforeBitmap = bitmap;
        gpuImageView.setImage(beforeBitmap);
        fitFlashToBitmap(beforeBitmap);
    }

    /**
     * Sizes the flash overlay to the bitmap's fit-inside box. A 1000x2000 view and a 4000x3000
     * bitmap (ratio 1.33 > 0.5) keep width 1000 and get height 750. It reads getWidth and
     * getHeight, so the view must already be laid out.
     */
    private void fitFlashToBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            float glViewRatio = (float) getWidth() / (float) getHeight();
            float bitmapRatio = (float) bitmapWidth / (float) bitmapHeight;
            int newWidth = getWidth();
            int newHeight = getHeight();
            if (bitmapRatio > glViewRatio) {
                newHeight = (int) (newWidth / bitmapRatio);
            } else {
                newWidth = (int) (newHeight * bitmapRatio);
            }
            RelativeLayout.LayoutParams flashLayoutParams = (RelativeLayout.LayoutParams) ivFlash.getLayoutParams();
            flashLayoutParams.width = newWidth;
            flashLayoutParams.height = newHeight;
            ivFlash.setLayoutParams(flashLayoutParams);
        }
    }

    /**
     * onRatioChanged carries the surface fraction for the split: 1 in alone mode and while
     * pressing in compare mode, 0 in compare mode otherwise.
     */
    public interface ContrastListener {
        void onRatioChanged(float ratioCurScreen);

        void onTouchStateChanged(boolean down);


        /**
         * Called when the finger lifts after a divider drag.
         */
        void onSubLineReleased();

        void onPinchEnded();

        void onAnimationStateChanged(boolean animating);
    }
}
