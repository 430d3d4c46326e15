/*
 * Shows an image through a GPUImageView that can be dragged and pinch-zoomed, and switches between
 * plain display and a before/after comparison. setOriginBm and updateImages load the original and
 * processed bitmaps and build the before/after labels. setContrastMode, applyMode and
 * enterCompareMode store a mode of 0, 1 or 2 and show or hide the comparison widgets. onTouchEvent
 * edits the renderer's cube coordinates in place, keeps them covering the full quad through
 * clampCoords, and reports a position to the ContrastCallback whose value depends on that mode.
 * All state is held in public fields shared by these methods, and the bound views must exist
 * before any of them runs.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.gpuimage.GPUImageView;
import com.velnoza.enhancefox.gpuimage.GpuImageHolder;

import java.util.Objects;

import analytics.AnalyticsHelper;
import app.click.SwitchedClickListener;
import app.click2.ViewActionClickListener;
import app.event.model.ContrastChangedEvent;
import org.greenrobot.eventbus.EventBus;
import util.DateFormatUtils;

/**
 * The only constructor takes a Context and an AttributeSet, as XML inflation does; the bound
 * fields below stay null until ButterKnife.bind runs inside it.
 */
public class GlAdjustContrastView extends FrameLayout {

    @BindView(R.id.giv)
    public GPUImageView gpuImageView;
    @BindView(R.id.iv_flash)
    public LottieAnimationView ivFlash;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.iv_sub_line)
    public ImageView subLine;
    @BindView(R.id.rl_sub_line)
    public RelativeLayout rlSubLine;
    @BindView(R.id.tv_before)
    public TextView tvBefore;
    @BindView(R.id.tv_after)
    public TextView tvAfter;
    @BindView(R.id.tv_compare)
    public TextView tvCompare;
    @BindView(R.id.fl_before)
    public FrameLayout flBefore;
    @BindView(R.id.fl_after)
    public FrameLayout flAfter;
    @BindView(R.id.rl_change)
    public RelativeLayout rlChange;
    @BindView(R.id.btn_before)
    public View btnBefore;
    @BindView(R.id.btn_after)
    public View btnAfter;
    @BindView(R.id.btn_before_sel)
    public View btnBeforeSel;
    @BindView(R.id.btn_after_sel)
    public View btnAfterSel;
    /**
     * Set only by setIsTouchingFullScreenButton; in mode 2 a one-finger drag reports 1 to the
     * callback while it is true and 0 otherwise.
     */
    public boolean touchingFullScreen;

    /**
     * Position of the first finger at ACTION_DOWN; ACTION_UP treats the gesture as a click when it
     * ends within 200 ms of downTime and at most 100 away from here by DateFormatUtils.distance.
     */
    public float downX, downY;
    /**
     * Zoom pivot as a fraction across the current quad, from toImageX; at 0 the left edge stays
     * fixed during a pinch, at 1 the right edge.
     */
    public float pivotX;
    /**
     * Same for the vertical axis but counted from the top, so at 0 the upper edge (y entries 5 and
     * 7) stays fixed.
     */
    public float pivotY;
    /**
     * Drag origin: one-finger moves offset the saved quad by the distance from here, and the pinch
     * pivot is the midpoint of this point and the second pointer.
     */
    public float startY;
    public float startX;
    public long downTime;
    public float sublinePos;
    /**
     * 0 is plain display, 1 is set by enterCompareMode and 2 by applyMode(2); onTouchEvent uses it
     * to choose what it reports to the callback.
     */
    public int contrastMode = 0;
    /**
     * May be null; each call made to it in this class is guarded.
     */
    public ContrastCallback callback;
    /**
     * Copied into tvBefore and tvAfter by updateImages; they stay null until updateImages runs
     * with a non-null bitmap while originBm is set.
     */
    public String beforeLabel;
    public String afterLabel;


    /**
     * Receives 0 or 1 from mode changes and from the full-screen touch toggle, and an
     * image-relative x from toImageX during a one-finger drag only when the mode is none of 0, 1
     * or 2.
     */
    public interface ContrastCallback {
        void onContrastChanged(float pos);

        void onTouchStart();

        void onTouchEnd();

    }

    /**
     * Becomes true in applyMode(2) and enterCompareMode, and nothing in this class sets it back to
     * false; updateImages then puts the after label into tvCompare instead of the before label.
     */
    public boolean showAfter = false;




    /**
     * 原图
     */
    public Bitmap originBm;
    /**
     * 处理后的图
     */
    public Bitmap processedBm;


    public GlAdjustContrastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attaches the layout to this view, so the ButterKnife lookups that follow find its ids.
        LayoutInflater.from(context).inflate(R.layout.gl_enhance_contrast_view, this);
        ButterKnife.bind(this);
        gpuImageView.setScaleType(GpuImageHolder.ScaleType.CENTER_INSIDE);
        // The renderer must already exist at this point.
        Objects.requireNonNull(gpuImageView.gpuImage.renderer);
        // Starts with the sub line, both labels and the switch row hidden, and the after button
        // shown as selected.
        rlSubLine.setVisibility(View.INVISIBLE);
        tvBefore.setVisibility(INVISIBLE);
        tvAfter.setVisibility(INVISIBLE);
        rlChange.setVisibility(INVISIBLE);
        btnBeforeSel.setVisibility(INVISIBLE);
        btnAfterSel.setVisibility(VISIBLE);
        btnBefore.setOnClickListener(new SwitchedClickListener(this, 6));
        btnAfter.setOnClickListener(new ViewActionClickListener(this, 6));

    }



    /**
     * Snapshot of the renderer's cube coordinates taken at ACTION_DOWN; drags and pinches are
     * computed from it, so each move applies the total offset or scale instead of compounding the
     * previous event.
     */
    public float[] savedCoords;
    /**
     * 0 while dragging with one finger, 1 once a second finger goes down; it stays 1 until the
     * next ACTION_DOWN, so the finger left after a pinch does not pan.
     */
    public int pointerMode;
    /**
     * DateFormatUtils.spacing at the start of the pinch; the zoom scale is the current spacing
     * divided by this.
     */
    public float pinchSpacing;

    public Context context;

    public final void clearProcessed() {
        gpuImageView.getGPUImage().renderer.processedImage = null;
        gpuImageView.getGPUImage().deleteImage();
    }

    /**
     * Mode 2 shows the switch row with the after label and reports 0; mode 0 hides it and reports
     * 1; any other value only stores the mode and reports 0. Every mode hides the sub line and
     * both labels and requests a render.
     */
    public final void applyMode(int mode) {
        contrastMode = mode;
        boolean enable = false;
        if (mode == 2) {
            showAfter = true;
            rlChange.setVisibility(VISIBLE);
            tvCompare.setVisibility(VISIBLE);
            tvCompare.setText(tvAfter.getText());
        } else if (mode == 0) {
            tvCompare.setVisibility(GONE);
            rlChange.setVisibility(GONE);
            enable = true;
        }
        if (callback != null) {
            callback.onContrastChanged(enable ? 1 : 0);
        }
        gpuImageView.requestRender();
        rlSubLine.setVisibility(INVISIBLE);
        tvBefore.setVisibility(INVISIBLE);
        tvAfter.setVisibility(INVISIBLE);
    }


    public final void requestRender() {
        // The check lets this be called after unbind has set gpuImageView to null.
        if (gpuImageView != null) {
            gpuImageView.requestRender();
        }
    }


    /**
     * Maps a view x coordinate to a relative position inside the displayed image quad.
     */
    public final float toImageX(float x) {
        float r = 0;
        float[] coords;
        float[] fullCoords;
        float width;
        coords = gpuImageView.getGPUImage().renderer.cubeCoords;
        fullCoords = gpuImageView.getGPUImage().renderer.fullCubeCoords;
        width = (fullCoords[6] - fullCoords[0]);
        // fullCoords[6] is the full quad's right x in GL units, so half the width times (1 -
        // fullCoords[6]) is the pixel x where the drawn area starts; touches left or right of it
        // clamp to 0 or 1.
        if (x < (0.5f * getWidth()) * (1 - fullCoords[6])) {
            r = 0;
        } else if (x > (0.5f * getWidth()) * (1 + fullCoords[6])) {
            r = 1;
        } else {
            r = (x - 0.5f * getWidth() * (1 - fullCoords[6])) / (getWidth() * (fullCoords[6]));
        }
        // Turns the fraction r across the full quad into GL x, then into a fraction across the
        // current quad. With a 1000 px view, full x from -1 to 1 and a zoomed quad from -3 to 1, x
        // = 500 gives r = 0.5, GL x 0, and (0 + 3) / 4 = 0.75; when the quad equals the full quad
        // the result is r.
        return (r * width - (width * 0.5f) - coords[0]) / (coords[6] - coords[0]);
    }

    /**
     * Shifts the quad so that it still covers the full viewport.
     */
    public final void clampCoords(float[] coords) {

        float diff;
        float[] fullCoords;
        fullCoords = gpuImageView.getGPUImage().renderer.fullCubeCoords;
        // Entries 0, 2, 4, 6 are x and 1, 3, 5, 7 are y; each step moves all four vertices
        // together, so the quad keeps its size. A left edge inside the full quad would leave a
        // gap: with full x from -1 to 1 and a quad from -0.8 to 1.2, diff is 0.2 and the quad
        // moves to -1 to 1.
        diff = coords[0] - fullCoords[0];
        if (diff > 0) {
            coords[0] -= diff;
            coords[2] -= diff;
            coords[4] -= diff;
            coords[6] -= diff;
        }

        diff = coords[1] - fullCoords[1];
        if (diff > 0) {
            coords[1] -= diff;
            coords[3] -= diff;
            coords[5] -= diff;
            coords[7] -= diff;
        }

        // The right edge is checked after the left, so a quad narrower than the full quad ends up
        // aligned on its right edge: -0.5 to 0.5 first moves to -1 to 0, then to 0 to 1.
        diff = (coords[6] - fullCoords[6]);
        if (diff < 0) {
            coords[0] -= diff;
            coords[2] -= diff;
            coords[4] -= diff;
            coords[6] -= diff;
        }

        diff = (coords[7] - fullCoords[7]);
        if (diff < 0) {
            coords[1] -= diff;
            coords[3] -= diff;
            coords[5] -= diff;
            coords[7] -= diff;
        }
    }

    public void setContrastMode(int mode) {
        // Only 1 and 2 act; other values do nothing. Mode 1 enters compare mode and then fires the
        // after button's click listener; mode 2 runs applyMode(2) and then hides the switch row
        // that applyMode just showed.
        if (mode == 1) {
            enterCompareMode();
            rlChange.setVisibility(VISIBLE);
            btnAfter.callOnClick();
        } else if (mode == 2) {
            applyMode(2);
            rlChange.setVisibility(INVISIBLE);
        }
    }

    /**
     * @param bitmap 处理后的图
     */
    public final void updateImages(Bitmap bitmap, boolean show, boolean first) {
        processedBm = bitmap;
        // A null bitmap reports 1, and applyMode(0) then reports 1 again and resets the mode to 0.
        if (bitmap == null) {
            if (callback != null) {
                callback.onContrastChanged(1);
            }
            gpuImageView.requestRender();
            applyMode(0);
        } else {
            gpuImageView.getGPUImage().deleteImage();
            gpuImageView.setImage(bitmap);
            // Compare mode starts by itself only from mode 0, and only when show or first is true.
            if (contrastMode == 0) {
                if (show || first) {
                    enterCompareMode();
                }
            }
            // Only widths are compared. Equal widths give plain labels; otherwise each gets a
            // second line with width*height, so a 1000 by 800 original and a 2000 by 1600 result
            // add 1000*800 and 2000*1600. Without originBm the previous labels are kept.
            if (originBm != null && originBm.getWidth() == bitmap.getWidth()) {
                beforeLabel = context.getString(R.string.before);
                afterLabel = context.getString(R.string.after);
            } else {
                if (originBm != null) {
                    beforeLabel = context.getString(R.string.before) + "\n" + originBm.getWidth() + "*" + originBm.getHeight();
                    afterLabel = context.getString(R.string.after) + "\n" + bitmap.getWidth() + "*" + bitmap.getHeight();
                }
            }
            tvBefore.setText(beforeLabel);
            tvAfter.setText(afterLabel);
            if (!showAfter) {
                tvCompare.setText(tvBefore.getText());
            } else {
                tvCompare.setText(tvAfter.getText());
            }
            invalidate();

        }
    }


    public final void enterCompareMode() {
        // Makes the same widget changes as applyMode(2), but stores mode 1 and also posts a
        // ContrastChangedEvent on the default EventBus.
        contrastMode = 1;
        showAfter = true;
        rlChange.setVisibility(VISIBLE);
        tvCompare.setVisibility(VISIBLE);
        tvCompare.setText(tvAfter.getText());
        if (callback != null) {
            callback.onContrastChanged(0);
        }
        gpuImageView.requestRender();
        rlSubLine.setVisibility(INVISIBLE);
        tvBefore.setVisibility(INVISIBLE);
        tvAfter.setVisibility(INVISIBLE);
        EventBus.getDefault().post(new ContrastChangedEvent());
    }


    public Bitmap getResultBm() {
        GpuImageHolder imageView = this.gpuImageView.getGPUImage();
        return imageView.getBitmapWithFilter(imageView.currentBitmap);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        // Returning false while disabled ignores the touch; otherwise every event returns true, so
        // the view keeps receiving the whole gesture.
        if (!isEnabled()) {
            return false;
        }
        int action = e.getActionMasked();
        float[] coords;
        float[] fullCoords;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (callback != null) {
                    callback.onTouchStart();
                }
                pointerMode = 0;
                // In mode 2, pressing anywhere sets the full-screen touch state, when both bitmaps
                // are present, until the finger lifts or the gesture is cancelled.
                if (contrastMode == 2) {
                    setIsTouchingFullScreenButton(true);
                }
                downX = e.getX();
                downY = e.getY();
                startX = e.getX();
                startY = e.getY();
                // Cloned, because the drag below writes into cubeCoords while still reading the
                // values from the gesture's start.
                savedCoords = gpuImageView.getGPUImage().renderer.cubeCoords.clone();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the pointer that is lifting, so two means one finger
                // remains; pointerMode stays 1.
                if (e.getPointerCount() == 2) {
                    pinchSpacing = DateFormatUtils.spacing(e);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets up a pinch; a third skips this and falls through
                // using the existing pivot and spacing.
                if (e.getPointerCount() == 2) {
                    pointerMode = 1;
                    pinchSpacing = DateFormatUtils.spacing(e);
                    savedCoords = gpuImageView.getGPUImage().renderer.cubeCoords;
                    float pivotValueX, pivotValueY;
                    // The pivot is the midpoint of the second pointer and where the first finger
                    // went down, not where it is now.
                    pivotValueX = (e.getX(1) + startX) / 2.0f;
                    pivotValueY = (e.getY(1) + startY) / 2.0f;
                    pivotX = toImageX(pivotValueX);
                    coords = gpuImageView.getGPUImage().renderer.cubeCoords;
                    fullCoords = gpuImageView.getGPUImage().renderer.fullCubeCoords;
                    float pivotY1;
                    float height;
                    height = (fullCoords[7] - fullCoords[1]);
                    // The same clamp as toImageX, on the y axis with getHeight and fullCoords[7];
                    // pivotY1 is measured from the top of the drawn area.
                    if (pivotValueY < (0.5f * getHeight()) * (1 - fullCoords[7])) {
                        pivotY1 = 0;
                    } else if (pivotValueY > (0.5f * getHeight()) * (1 + fullCoords[7])) {
                        pivotY1 = 1;
                    } else {
                        pivotY1 = (pivotValueY - 0.5f * getHeight() * (1 - fullCoords[7])) / (getHeight() * (fullCoords[7]));
                    }
                    // 1 - pivotY1 gives the fraction from the bottom, which is mapped into the
                    // quad's y range (entries 1 to 7) and flipped again, so pivotY counts from the
                    // quad's top.
                    pivotY = (1 - ((1 - pivotY1) * height - (height * 0.5f) - coords[1]) / (coords[7] - coords[1]));
                }
                // A new pointer is then handled like a move.
            case MotionEvent.ACTION_MOVE: {
                if (e.getPointerCount() == 1) {
                    if (pointerMode == 0) {
                        coords = gpuImageView.getGPUImage().renderer.cubeCoords;
                        // Pixels become GL units, where the view spans 2, and y is negated because
                        // screen y grows downward; 100 px right on a 1000 px view gives dx = 0.2.
                        float dx = (e.getX() - startX) * 2f / getWidth(), dy = (e.getY() - startY) * 2f / getHeight();
                        for (int i = 0; i < 8; i += 2) {
                            coords[i] = savedCoords[i] + dx;
                            coords[i + 1] = savedCoords[i + 1] - dy;
                        }
                        // At the default zoom the quad equals the full quad, so any drag is
                        // shifted straight back and the image does not move.
                        clampCoords(coords);

                        gpuImageView.getGPUImage().renderer.setCubeCoords(coords);
                        float subX = subLine.getX();
                        // The sub line's x inside its container plus the container's x, mapped
                        // into the panned image.
                        float posX = toImageX(subX + rlSubLine.getX());

                        if (callback != null) {
                            float pos = posX;
                            // Mode 2 reports the touch state, mode 0 always 1, and mode 1 nothing;
                            // posX itself is passed only in any other mode.
                            if (contrastMode == 2) {
                                pos = touchingFullScreen ? 1 : 0;
                            }
                            pos = contrastMode == 0 ? 1 : pos;
                            if (contrastMode != 1) {
                                callback.onContrastChanged(pos);
                            }
                        }
                        gpuImageView.requestRender();
                    }
                } else {
                    // Scale from the pinch start, clamped to 0.3 through 5; the quad is rebuilt
                    // from savedCoords each time.
                    float curScale = DateFormatUtils.spacing(e) / pinchSpacing;
                    float scale = Math.max(Math.min(curScale, 5), 0.3f);
                    coords = savedCoords.clone();
                    fullCoords = savedCoords;

                    float sia = fullCoords[6] - fullCoords[0];
                    float sib = fullCoords[7] - fullCoords[1];
                    // The size change is split by the pivot: saved width 2, scale 1.5 and pivotX
                    // 0.25 give dw = 1, so the left edge (0 and 4) moves 0.25 left and the right
                    // edge (2 and 6) 0.75 right.
                    float dw = sia * (scale - 1), dh = sib * (scale - 1);
                    coords[0] -= dw * pivotX;
                    coords[4] -= dw * pivotX;
                    coords[2] += dw * (1 - pivotX);
                    coords[6] += dw * (1 - pivotX);

                    // The lower edge (1 and 3) moves down by dh*(1 - pivotY) and the upper edge (5
                    // and 7) up by dh*pivotY, because pivotY counts from the top.
                    coords[1] -= dh * (1 - pivotY);
                    coords[3] -= dh * (1 - pivotY);
                    coords[5] += dh * pivotY;
                    coords[7] += dh * pivotY;

                    float vi = coords[6] - coords[0];
                    // A quad at most as wide as the renderer's full quad snaps back to it.
                    float[] fcs = gpuImageView.getGPUImage().renderer.fullCubeCoords;
                    if (vi - (fcs[6] - fcs[0]) < 1e-6) {
                        coords = fcs;
                    }
                    clampCoords(coords);
                    gpuImageView.getGPUImage().renderer.setCubeCoords(coords);

                    // In mode 2 a pinch puts the after label back into tvCompare and reports 0.
                    if (contrastMode != 1) {
                        if (contrastMode == 2) {
                            tvCompare.setText(tvAfter.getText());
                            if (callback != null) {
                                callback.onContrastChanged(0);
                            }
                        }
                    }
                    gpuImageView.requestRender();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                long eap = System.currentTimeMillis() - downTime;
                // A tap of at most 200 ms that moved at most 100 becomes performClick, so click
                // listeners on this view fire from here.
                if (eap <= 200 && DateFormatUtils.distance(downX, downY, e.getX(), e.getY()) <= 100) {
                    performClick();
                }
                if (callback != null) {
                    callback.onTouchEnd();
                }
                // A gesture that used two fingers is tracked once, when the last finger lifts.
                if (pointerMode == 1) {
                    AnalyticsHelper.trackEvent("图片增强_双指缩放", "1.1");
                }
                if (contrastMode == 2) {
                    setIsTouchingFullScreenButton(false);
                }
                break;
            }
            // A cancelled gesture skips the click check and onTouchEnd but still ends the mode-2
            // touch state.
            case MotionEvent.ACTION_CANCEL:
                if (contrastMode == 2) {
                    setIsTouchingFullScreenButton(false);
                }
                return true;
            default:
                return true;
        }
        return true;
    }

    public void setIsTouchingFullScreenButton(boolean b) {
        Log.e("EhContrastView", "setIsTouchingFullScreenButton: " + b);
        // Does nothing unless both originBm and processedBm are set. true reports 1 and shows the
        // before label; false reports 0 and shows the after label.
        if (originBm != null) {
            if (processedBm != null) {
                touchingFullScreen = b;
                float pos = b ? 1 : 0;
                if (callback != null) {
                    callback.onContrastChanged(pos);
                }

                gpuImageView.requestRender();
                if (b) {
                    tvCompare.setText(tvBefore.getText());
                } else {
                    tvCompare.setText(tvAfter.getText());
                }
            }
        }
    }

    public float getSublinePos() {
        return sublinePos;
    }

    public void setFilter(GPUImageFilter enhanceFilter) {
        gpuImageView.setFilter(enhanceFilter);
        gpuImageView.requestRender();
    }

    /**
     * 设置原图
     */
    public void setOriginBm(Bitmap cutoutBm) {
        this.originBm = cutoutBm;
        gpuImageView.getGPUImage().renderer.processedImage = null;
        gpuImageView.setImage(cutoutBm);
        if (cutoutBm != null) {
            int width = cutoutBm.getWidth(), height = cutoutBm.getHeight();

            int viewWidth = getWidth();
            int viewHeight = getHeight();
            // Sizes ivFlash to the image's aspect-fit box inside this view: a 4000 by 3000 image
            // in a 1080 by 1920 view has ratio 1.33 > 0.56, giving 1080 by 810. Before layout both
            // sizes are 0, the view ratio is NaN and the else branch yields 0 by 0.
            float cuOutRatio = width / (float) height;
            float viewRatio = viewWidth / (float) viewHeight;
            if (cuOutRatio > viewRatio) {
                viewWidth = this.getWidth();
                viewHeight = (int) (viewWidth / cuOutRatio);
            } else {
                viewHeight = this.getHeight();
                viewWidth = (int) (viewHeight * cuOutRatio);
            }
            // The cast requires ivFlash's parent in the layout to be a RelativeLayout; otherwise
            // it throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivFlash.getLayoutParams();
            layoutParams.width = viewWidth;
            layoutParams.height = viewHeight;
            ivFlash.setLayoutParams(layoutParams);
        }
    }

    public int getContrastMode() {
        return contrastMode;
    }

    public void setCallback(ContrastCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setEnabled(boolean b) {
        // Only forwards to the superclass; onTouchEvent reads isEnabled to ignore touches while
        // disabled.
        super.setEnabled(b);
    }
}
