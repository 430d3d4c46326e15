/*
 * Draws a horizontal seek bar made of a track, a progress segment, a thumb icon and an optional
 * value label, and lets the user drag the thumb. The thumb centre is held in thumbX, in pixels
 * measured without paddingLeft. onMeasure sets the track geometry and places the thumb the first
 * time. onTouchEvent moves thumbX and invalidates, and each onDraw turns thumbX into a 0–100
 * percent, draws everything and reports that percent to the SeekListener. In mapped mode the
 * progress runs from the bar centre to the thumb and the label maps the percent onto
 * minValue..maxValue; otherwise progress fills from the left.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.ContrastStyleables;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.util.DensityUtil;

import java.math.BigDecimal;

public class DuplexingSeekBar extends View {
    private boolean alwaysShowText;
    private int barHeight;
    /**
     * Percent set by applyProgress that replaces the computed percent for one onDraw; -1 means
     * none, and onDraw resets it to -1 at the end.
     */
    private int forcedProgress;
    private int iconResId;
    private double initialPercent;
    private SeekListener listener;
    /**
     * Centre-origin mode: progress is drawn from the middle of the bar and propValue maps the
     * percent onto minValue..maxValue.
     */
    private boolean mapped;
    /**
     * While true, notifyProgress makes no listener callbacks; the next touch event sets it back to
     * false.
     */
    private boolean programmatic;
    private double startX;
    private Drawable thumbDrawable;
    private int thumbResId;
    private int thumbHeight;
    private int thumbWidth;
    /**
     * Thumb centre x in pixels, without paddingLeft; 0.0 means not yet placed, which onMeasure
     * checks.
     */
    private double thumbX;
    private boolean hideProgress;
    private int offset;
    private int paddingLeft;
    /**
     * Progress requested before layout; -1 means none. onDraw applies it once laidOut is true.
     */
    private int pendingProgress;
    private double savedPosition;
    /**
     * When alwaysShowText is set, the label is drawn only while this is false, i.e. between
     * ACTION_DOWN and release.
     */
    private boolean textHidden;
    private Paint textPaint;
    private int textSize;
    private int textY;
    private int top;
    private int maxValue;
    private int minValue;
    private Drawable progressDrawable;
    private int progressResId;
    private boolean disabled;
    private boolean hideText;
    /**
     * Region code from touchRegion at ACTION_DOWN, or 5 after a release until onDraw has sent
     * onStopTracking.
     */
    private int touchState;
    /**
     * Distance the thumb centre can travel: viewWidth minus thumbWidth, set in onMeasure.
     */
    private int trackLength;
    private Drawable trackDrawable;
    private boolean laidOut;
    private int viewWidth;
    /**
     * Drawable state given to the thumb icon while it is held; EMPTY_STATE restores it on release.
     */
    private static final int[] PRESSED_STATE;
    private static final int[] EMPTY_STATE;

    static {
        PRESSED_STATE = new int[]{16842919, 16843518};
        EMPTY_STATE = new int[0];
    }

    public DuplexingSeekBar(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }

    public DuplexingSeekBar(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        new Rect();
        new Rect();
        this.startX = 0.0;
        this.thumbX = 0.0;
        this.trackLength = 0;
        this.savedPosition = 0.0;
        this.top = 0;
        this.touchState = 0;
        this.initialPercent = 50.0;
        this.pendingProgress = -1;
        this.offset = 0;
        this.minValue = -100;
        this.maxValue = 100;
        this.forcedProgress = -1;
        this.mapped = true;
        this.programmatic = false;
        this.alwaysShowText = true;
        this.textHidden = true;
        this.hideText = false;
        // The thumb and bar start at y = 0, so the view height is just thumbHeight.
        this.top = DensityUtil.dpToPx(0.0f);
        this.textSize = DensityUtil.dpToPx(13.0f);
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, ContrastStyleables.duplexingSeekBarAttrs);
        // Attribute indexes refer to positions in ContrastStyleables.duplexingSeekBarAttrs; each
        // default applies when the attribute is absent.
        this.mapped = obtainStyledAttributes.getBoolean(3, true);
        obtainStyledAttributes.getBoolean(4, true);
        this.alwaysShowText = obtainStyledAttributes.getBoolean(5, true);
        this.thumbResId = obtainStyledAttributes.getResourceId(6, R.drawable.style_seekbar);
        this.progressResId = obtainStyledAttributes.getResourceId(7, R.drawable.style_seekbar_pre);
        this.iconResId = obtainStyledAttributes.getResourceId(10, R.drawable.retouch_edit_icon_go);
        this.initialPercent = obtainStyledAttributes.getInt(0, 50);
        this.hideProgress = obtainStyledAttributes.getBoolean(2, false);
        this.disabled = obtainStyledAttributes.getBoolean(1, false);
        // Bar height and left padding come in as dp integers and are converted to pixels.
        this.barHeight = DensityUtil.dpToPx(obtainStyledAttributes.getInt(9, 2));
        this.paddingLeft = DensityUtil.dpToPx(obtainStyledAttributes.getInt(8, 0));
        final Resources resources = this.getResources();
        // The bar is drawn with the thumbResId drawable, the progress segment with progressResId
        // and the moving icon with iconResId.
        this.trackDrawable = resources.getDrawable(this.thumbResId);
        this.progressDrawable = resources.getDrawable(this.progressResId);
        (this.thumbDrawable = resources.getDrawable(this.iconResId)).setState(DuplexingSeekBar.EMPTY_STATE);
        // Only a starting value; onMeasure replaces it with the measured width minus both
        // paddings.
        this.viewWidth = this.trackDrawable.getIntrinsicWidth();
        // The thumb is a 15 dp square plus offset, which stays 0 here.
        this.thumbWidth = DensityUtil.dpToPx(15.0f) + this.offset;
        this.thumbHeight = DensityUtil.dpToPx(15.0f) + this.offset;
        (this.textPaint = new Paint()).setTextAlign(Paint.Align.CENTER);
        this.textPaint.setColor(Color.WHITE);
        this.textY = DensityUtil.dpToPx(10.0f);
        this.textPaint.setTextSize((float) this.textSize);
        this.textPaint.setShadowLayer(5.0f, 2.0f, 2.0f, -10066330);
    }

    private void drawThumb(final Canvas canvas) {
        // Bounds are centred on thumbX and shifted by paddingLeft; thumbWidth / 2 is integer
        // division, so an odd width loses half a pixel.
        this.thumbDrawable.setBounds((int) (this.thumbX - this.thumbWidth / 2) + this.paddingLeft, this.top, (int) (this.thumbX + this.thumbWidth / 2) + this.paddingLeft, this.top + this.thumbHeight);
        this.thumbDrawable.draw(canvas);
    }

    /**
     * Rounds to two decimal places through BigDecimal, e.g. 33.3333 becomes 33.33.
     */
    public static double getRounded(final double value) {
        return new BigDecimal(value).setScale(2, 4).doubleValue();
    }

    /**
     * Called on every onDraw. During a thumb drag (state 1) it reports the percent. After a
     * release (state 5) it reports the stop once and resets touchState to 0, so the stop fires
     * only on the first draw after release.
     */
    private void notifyProgress(final double n) {
        if (this.listener != null && !this.programmatic && this.touchState == 1) {
            this.listener.onProgressChanged(this, n, false);
        }
        if (this.listener != null && this.touchState == 5 && !this.programmatic) {
            this.listener.onStopTracking(this, n);
            this.touchState = 0;
        }
    }

    private int measureSize(final int n) {
        View.MeasureSpec.getMode(n);
        return View.MeasureSpec.getSize(n);
    }

    /**
     * Returns 1 on the thumb, 2 left of the midpoint between start and thumb,
     * 3 right of it, 0 elsewhere on the bar and 4 outside the bar.
     */
    public int touchRegion(final MotionEvent motionEvent) {
        int bottom = this.top + this.thumbHeight;
        // The thumb hit box is 20 px larger than the thumb on every side and includes paddingLeft;
        // it is tested first, so it wins over the bar regions.
        if (motionEvent.getY() >= this.top - 20 && motionEvent.getY() <= bottom + 20
                && motionEvent.getX() >= this.thumbX - this.thumbWidth / 2 - 20.0 + this.paddingLeft
                && motionEvent.getX() <= this.thumbX + this.thumbWidth / 2 + 20.0 + this.paddingLeft) {
            return 1;
        }
        float topEdge = this.top;
        if (motionEvent.getY() >= topEdge && motionEvent.getY() <= bottom
                && (motionEvent.getX() >= 0.0f && motionEvent.getX() < this.startX - this.thumbWidth / 2
                || motionEvent.getX() > this.startX + this.thumbWidth / 2 && motionEvent.getX() <= (this.thumbX + this.startX) / 2.0)) {
            return 2;
        }
        if (motionEvent.getY() >= topEdge && motionEvent.getY() <= bottom
                && (motionEvent.getX() > (this.thumbX + this.startX) / 2.0 && motionEvent.getX() < this.thumbX - this.thumbWidth / 2
                || motionEvent.getX() > this.thumbX + this.thumbWidth / 2 && motionEvent.getX() <= this.viewWidth)) {
            return 3;
        }
        if (motionEvent.getX() >= 0.0f && motionEvent.getX() <= this.viewWidth && motionEvent.getY() >= topEdge && motionEvent.getY() <= bottom) {
            return 0;
        }
        return 4;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Percent of the track covered by the thumb centre. For example, trackLength 360,
        // thumbWidth 40 and thumbX 200 give 180 * 100 / 360 = 50.0.
        double n = getRounded((this.thumbX - this.thumbWidth / 2) * 100.0 / this.trackLength);
        if (this.forcedProgress != -1) {
            n = this.forcedProgress;
        }
        // The bar is centred vertically on the thumb and spans the range the thumb centre can
        // travel.
        int n2 = this.top + this.thumbHeight / 2;

        int n3 = n2 - this.barHeight / 2;
        int n4 = n3 + this.barHeight;
        int n5 = this.thumbWidth / 2 + this.paddingLeft;
        int n6 = this.trackLength + this.thumbWidth / 2 + this.paddingLeft;

        this.trackDrawable.setBounds(n5, n3, n6, n4);
        this.trackDrawable.draw(canvas);
        if (this.mapped) {
            // Midpoint of the bar, where mapped progress starts.
            int n7 = this.viewWidth / 2 + this.paddingLeft;
            if (this.progressDrawable != null && !this.hideProgress) {
                int n8 = thumbWidth - offset;
                if (thumbX < n7) {
                    // When the thumb is left of the midpoint, the segment runs from the thumb to
                    // the midpoint, otherwise from the midpoint to the thumb; both ends are inset
                    // 15 px.
                    this.progressDrawable.setBounds((int) thumbX - n8 / 2 + paddingLeft + 15, n3, n7 - 15, n4);
                } else {
                    this.progressDrawable.setBounds(n7 + 15, n3, (int) thumbX + n8 / 2 + paddingLeft - 15, n4);
                }
                this.progressDrawable.draw(canvas);
            }
        } else if (this.progressDrawable != null && !this.hideProgress) {
            this.progressDrawable.setBounds(n5 + 15, n3, (int) this.thumbX + this.paddingLeft - 15, n4);
            this.progressDrawable.draw(canvas);
        }
        this.drawThumb(canvas);
        if (!this.hideText) {
            if (this.alwaysShowText) {
                if (!this.textHidden) {
                    int n11 = (int) this.thumbX + this.paddingLeft;
                    // A label at or below zero percent is moved 2 px to the right.
                    if (n <= 0) {
                        n11 += 2;
                    }
                    canvas.drawText(new StringBuilder().append(this.propValue(n)).toString(), n11, this.textY, this.textPaint);
                }
            } else {
                int n12 = (int) this.thumbX + this.paddingLeft;
                if (n <= 0) {
                    n12 += 2;
                }
                canvas.drawText(new StringBuilder().append(this.propValue(n)).toString(), n12, this.textY, this.textPaint);
            }
        }
        this.notifyProgress(n);
        // A progress stored before layout is applied here, on the first draw after onLayout,
        // through setProgress, so it stays programmatic.
        if (this.laidOut && this.pendingProgress >= 0) {
            this.setProgress(this.pendingProgress);
            this.pendingProgress = -1;
        }
        this.forcedProgress = -1;
    }

    @Override
    protected void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        super.onLayout(b, n, n2, n3, n4);
        this.laidOut = true;
    }

    @Override
    protected void onMeasure(final int n, final int n2) {
        // The measured width excludes paddingLeft on both sides, and that reduced width is the
        // width this view reports.
        this.viewWidth = this.measureSize(n) - this.paddingLeft * 2;
        this.startX = this.thumbWidth / 2;
        this.trackLength = this.viewWidth - this.thumbWidth;
        // Only the first measure places the thumb, so later measures keep a dragged position. For
        // example, initialPercent 50, trackLength 360 and thumbWidth 40 give 20 + 180 = 200.
        if (Double.compare(this.thumbX, 0.0) == 0) {
            this.thumbX = this.thumbWidth / 2 + getRounded(this.initialPercent / 100.0 * this.trackLength);
            double savedPosition;
            if (this.mapped) {
                savedPosition = this.thumbX;
            } else {
                savedPosition = 0.0;
            }
            this.savedPosition = savedPosition;
        }
        this.setMeasuredDimension(this.viewWidth, this.top + this.thumbHeight);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        // Returning false leaves the events unconsumed, so the view ignores the whole gesture.
        if (this.disabled) {
            return false;
        }
        if (this.programmatic) {
            this.programmatic = false;
        }
        switch (motionEvent.getActionMasked()) {
            // Every press shows the label, but only a press on the thumb (region 1) marks it
            // pressed and starts tracking.
            case MotionEvent.ACTION_DOWN: {
                this.textHidden = false;
                this.touchState = this.touchRegion(motionEvent);
                if (this.touchState == 1) {
                    this.thumbDrawable.setState(DuplexingSeekBar.PRESSED_STATE);
                    if (this.listener != null) {
                        this.listener.onStartTracking();
                        break;
                    }
                    break;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (this.touchState == 1) {
                    // Raw x is clamped to the thumb-centre range [thumbWidth / 2, thumbWidth / 2 +
                    // trackLength]; paddingLeft is not subtracted.
                    if (motionEvent.getX() < this.thumbWidth / 2) {
                        this.thumbX = this.thumbWidth / 2;
                    } else if (motionEvent.getX() > this.thumbWidth / 2 + this.trackLength) {
                        this.thumbX = this.trackLength + this.thumbWidth / 2;
                    } else {
                        this.thumbX = getRounded(motionEvent.getX());
                    }
                    this.refresh();
                    break;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Presses that began in regions 1, 2 or 3 end in state 5, so the next draw sends
                // onStopTracking; presses in regions 0 and 4 send nothing.
                if (this.touchState == 0 || this.touchState == 4) {
                    break;
                }
                this.textHidden = true;
                this.thumbDrawable.setState(DuplexingSeekBar.EMPTY_STATE);
                this.touchState = 5;
                this.refresh();
                break;
            }
        }
        return true;
    }

    /**
     * Mapped: (n - 50) * (max - min) / 100, so with -100..100, n = 75 gives 50, n = 50 gives 0 and
     * n = 0 gives -100. Unmapped: the percent rounded.
     */
    public int propValue(final double n) {
        if (this.mapped) {
            return (int) Math.round((n - 50.0) * (this.maxValue - this.minValue) / 100.0);
        }
        return (int) Math.round(n);
    }

    public void refresh() {
        this.invalidate();
    }

    /**
     * Goes through applyProgress with programmatic set to true, so the resulting draw makes no
     * listener callbacks.
     */
    public void setProgress(final int progress) {
        applyProgress(progress, true);
    }

    /**
     * Before layout, only the value is stored in pendingProgress. After layout, it moves the thumb
     * and sets forcedProgress so the next draw reports exactly this percent instead of one
     * recomputed from pixels.
     */
    public void applyProgress(final int forcedProgress, final boolean programmatic) {
        if (!this.laidOut) {
            this.pendingProgress = forcedProgress;
            return;
        }
        this.forcedProgress = forcedProgress;
        this.programmatic = programmatic;
        // Percent of the track past half the thumb, then clamped. E.g. trackLength 360, thumbWidth
        // 40 and 30 give 20 + 108 = 128.
        thumbX = this.thumbWidth / 2 + forcedProgress * this.trackLength / 100.0f;
        if (this.thumbX > this.trackLength + this.thumbWidth / 2) {
            this.thumbX = this.trackLength + this.thumbWidth / 2;
        } else if (this.thumbX < this.thumbWidth / 2) {
            this.thumbX = this.thumbWidth / 2;
        }
        this.refresh();
    }

    public void setSeekListener(final SeekListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the percent (0–100), not the mapped value. onProgressChanged is sent while
     * dragging, with its last argument always false here; onStopTracking is sent after release.
     */
    public interface SeekListener {
        void onProgressChanged(DuplexingSeekBar p0, double p1, boolean p2);

        void onStartTracking();

        void onStopTracking(DuplexingSeekBar p0, double p1);
    }
}
