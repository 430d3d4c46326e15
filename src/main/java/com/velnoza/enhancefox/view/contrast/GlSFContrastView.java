/*
 * Shows an edited image against its original on a GL texture view and keeps the on-screen controls
 * in step with the comparison mode. contrastMode holds 0 for no comparison, 1 for the result alone
 * and 2 for the before/after view. setBitmaps, applyMode, showAfterOnly and setContrastMode change
 * it together with the texture flags afterOnly and showOrigin and the texture's split position.
 * The labels, split-line row and switch area are shown or hidden in the same calls. A listener
 * registered through setCallback hears long-press compares and mode switches, and most methods
 * reach the bound children directly, so they rely on the constructor's inflate and bind.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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

import analytics.AnalyticsHelper;

import org.greenrobot.eventbus.EventBus;

import app.click.SwitchedClickListener;

import app.dispatch4.ViewClickDispatcher;

import app.event.model.ContrastChangedEvent;

import app.listeners.TaskRunnable3;

public class GlSFContrastView extends FrameLayout {
    public Context context;
    @BindView(R.id.texture_view)
    public AutoBeautyTextureView textureView;
    @BindView(R.id.touch_view)
    public GLFaceTouchView touchView;
    @BindView(R.id.iv_flash)
    public LottieAnimationView ivFlash;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.touch_sub_line)
    public RelativeLayout touchSubLine;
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
     * Starts at 1, so before any bitmap arrives the view counts as result-only, and
     * setContrastMode(1) then reports changed as false.
     */
    public int contrastMode = 1;
    /**
     * Set true by applyMode(2) and showAfterOnly; in mode 2 setBitmaps draws the original while it
     * is false and the result once it is true.
     */
    public boolean afterShown = false;
    public float[] subLinePos = new float[2];
    /**
     * Keeps the first non-null bitmap passed to setBitmaps, and only setOriginBm replaces it
     * afterwards. Long-press compare does nothing while it is null.
     */
    public Bitmap originBm;
    public String beforeText;
    public String afterText;
    public Callback2 callback;
    /**
     * The latest bitmap given to setBitmaps, null included; a null here also blocks long-press
     * compare.
     */
    public Bitmap contrastBitmap;

    public GlSFContrastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflate must come before ButterKnife.bind, which looks the bound fields up among the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.gl_selfie_contrast_view, this);
        ButterKnife.bind(this);

        // 初始状态设置
        rlSubLine.setVisibility(INVISIBLE);
        // These start hidden. The labels and split line come back only through showSubLine, and
        // the switch area through applyMode(2), showAfterOnly or setContrastMode(1).
        tvBefore.setVisibility(INVISIBLE);
        tvAfter.setVisibility(INVISIBLE);
        rlChange.setVisibility(INVISIBLE);
        // The after button starts as the selected one, matching the initial contrastMode of 1.
        btnBeforeSel.setVisibility(INVISIBLE);
        btnAfterSel.setVisibility(VISIBLE);

        btnBefore.setOnClickListener(new ViewClickDispatcher(this, 1));
        btnAfter.setOnClickListener(new SwitchedClickListener(this, 7));

        // Gives the touch view a back-reference to this view.
        touchView.contrastView = this;
    }

    // 分割线中心在纹理宽度中的相对位置
    public final float computeSubLineRatio() {
        // Maps the divider's centre from view pixels into texture space, undoing scale and
        // translateX. For width 1000, scale 2, translateX 0 and divider width 100 at x 0:
        // (1·1000/2 + 50 − 0) / 2000 = 0.275. Before layout the widths are 0, and the float
        // division yields NaN or infinity instead of throwing.
        float left = rlSubLine.getX();
        left += (float) rlSubLine.getWidth() / 2;

        float textureWidth = textureView.getWidth();
        float finalRatio = ((textureView.scale - 1) * textureWidth / 2 + left - textureView.translateX) /
                (textureView.getWidth() * textureView.scale);
        return finalRatio;
    }

    /**
     * 同步对比模式：纹理分割线、切换区域与标签
     */
    public final void applyMode(int mode) {
        // Mode 1 and any other value fall through both branches. They only reset the split to 0
        // and hide the line and labels, leaving afterShown, the switch area and tvCompare as they
        // were.
        contrastMode = mode;
        float textureSubLine = 0;
        if (contrastMode == 2) {
            afterShown = true;
            textureView.afterOnly = false;
            rlChange.setVisibility(VISIBLE);
            tvCompare.setVisibility(VISIBLE);
            tvCompare.setText(tvAfter.getText());
        } else if (contrastMode == 0) {
            tvCompare.setVisibility(GONE);
            rlChange.setVisibility(GONE);
            // Mode 0 sets the split to 1 and mode 2 leaves it at 0; the line row itself is hidden
            // either way until showSubLine.
            textureSubLine = 1;
        }
        textureView.setSubLine(textureSubLine);
        rlSubLine.setVisibility(INVISIBLE);
        tvBefore.setVisibility(INVISIBLE);
        tvAfter.setVisibility(INVISIBLE);
    }

    public final void refreshTexture() {
        if (textureView != null) {
            // The null check covers calls made before binding or after unbind clears the field.
            // The task goes through the texture view's queueEvent instead of running inline.
            textureView.queueEvent(new TaskRunnable3(this, 27));
        }
    }

    /**
     * Forwards unchanged to setBitmaps, as do updateImage, setContrastBitmap, setFaceState and the
     * four-argument refresh below.
     */
    public final void setImage(Bitmap contrastBitmap, boolean isGreenScreen, boolean isVideo, boolean hasComparison) {
        setBitmaps(contrastBitmap, isGreenScreen, isVideo, hasComparison);
    }

    public final void updateImage(Bitmap contrastBitmap, boolean isGreenScreen, boolean isVideo, boolean hasComparison) {
        setBitmaps(contrastBitmap, isGreenScreen, isVideo, hasComparison);
    }

    public final void setContrastBitmap(Bitmap contrastBitmap, boolean isGreenScreen, boolean isVideo, boolean hasComparison) {
        setBitmaps(contrastBitmap, isGreenScreen, isVideo, hasComparison);
    }

    public final void setFaceState(Bitmap contrastBitmap, boolean isGreenScreen, boolean isVideo, boolean hasComparison) {
        setBitmaps(contrastBitmap, isGreenScreen, isVideo, hasComparison);
    }

    public final void refresh(Bitmap contrastBitmap, boolean isGreenScreen, boolean isVideo, boolean hasComparison) {
        setBitmaps(contrastBitmap, isGreenScreen, isVideo, hasComparison);
    }

    /**
     * Without arguments, refresh only queues a texture redraw and leaves the bitmaps and mode
     * alone.
     */
    public final void refresh() {
        refreshTexture();
    }

    /**
     * 设置效果图并同步对比状态
     */
    public final void setBitmaps(Bitmap contrastBitmap, boolean isGreenScreen,
                                 boolean isVideo, boolean hasComparison) {
        // Stored before the null check, so a null clears it and later long-press compares are
        // ignored.
        this.contrastBitmap = contrastBitmap;
        // 1. 空Bitmap处理
        if (contrastBitmap == null) {
            // Null input resets the texture to show the original with originalTexture marked -1,
            // drops to mode 0 and queues a redraw. Labels and originBm are left untouched.
            textureView.originalTexture = -1;
            textureView.showOrigin = true;
            textureView.afterOnly = false;
            textureView.drawOrigin(false);
            applyMode(0);
            refreshTexture();
            return;
        }

        textureView.showOrigin = false;

        // 2. 切换到after模式，或进入before/after对比模式
        if (isGreenScreen || isVideo) {
            // Green-screen or video results go result-only and take precedence over hasComparison.
            // showAfterOnly copies tvAfter's text into tvCompare before the label strings are set
            // below, so tvCompare gets whatever tvAfter held until now.
            showAfterOnly();
        } else if (hasComparison) {
            // Without either flag, hasComparison switches to mode 2, and with none of the three
            // the mode stays as it was. Example: (false, false, true) gives mode 2, while (true,
            // false, true) gives mode 1.
            applyMode(2);
        }

        // 3. originBm仅首次赋值
        if (originBm == null) {
            originBm = contrastBitmap;
        }

        // 4. 初始化标签文本
        beforeText = context.getString(R.string.before);
        afterText = context.getString(R.string.after);
        tvBefore.setText(beforeText);
        tvAfter.setText(afterText);

        // 5. 对比模式下同步纹理与标签
        if (contrastMode == 2) {
            // Mode 2 may come from this call or an earlier one. applyMode(2) sets afterShown, so
            // after it the result is drawn and tvCompare shows the after label.
            textureView.afterOnly = false;
            textureView.drawOrigin(!afterShown);
            tvCompare.setVisibility(VISIBLE);
            if (!afterShown) {
                tvCompare.setText(tvBefore.getText()); // before文本
            } else {
                tvCompare.setText(tvAfter.getText()); // after文本
            }
        }

        // Unlike the null branch, no refreshTexture task is queued here; invalidate only redraws
        // this layout.
        invalidate();
    }

    public final void showAfterOnly() {
        // 切换到after模式
        contrastMode = 1;
        afterShown = true;
        textureView.afterOnly = true;
        rlChange.setVisibility(VISIBLE);
        // 文本同步到after
        tvCompare.setVisibility(VISIBLE);
        tvCompare.setText(tvAfter.getText());
        // 隐藏不必要元素
        textureView.setSubLine(0);
        rlSubLine.setVisibility(INVISIBLE);
        tvBefore.setVisibility(INVISIBLE); // after成功不显示文字
        tvAfter.setVisibility(INVISIBLE); // after成功不显示文字

        // Posted on the default EventBus after every switch to result-only, including those made
        // by setBitmaps and setContrastMode(1).
        EventBus.getDefault().post(new ContrastChangedEvent());
    }

    public void setContrastMode(int mode) {
        // Kept to report whether the mode actually changed. Example: from mode 2,
        // setContrastMode(1) calls onWholeChanged(true), and calling it again calls
        // onWholeChanged(false). Values other than 1 and 2 change nothing and call no listener.
        int oldMode = contrastMode;
        if (mode == 1) {
            showAfterOnly();
            rlChange.setVisibility(VISIBLE);
            // Runs the listener attached to the after button in the constructor, as if it had been
            // tapped.
            btnAfter.callOnClick();
            if (callback != null) {
                callback.onWholeChanged(oldMode != 1);
            }
        } else if (mode == 2) {
            applyMode(2);
            // Hidden again right after applyMode(2) showed it, so a split chosen here leaves the
            // switch area invisible.
            rlChange.setVisibility(INVISIBLE);
            if (callback != null) {
                callback.onSplitChanged(oldMode != 2);
            }
        }
    }

    public void setIsTouchingFullScreenButton(boolean isTouching) {
        // No compare until both an original and a result exist, and none in result-only mode 1;
        // modes 0 and 2 go on.
        if (originBm == null || contrastBitmap == null) return;

        if (contrastMode == 1) {
            return;
        }

        // Logged on every press and every release that passes the checks above.
        AnalyticsHelper.logEventWithValue("人像美颜_长按对比", "2.8");
        // 对比模式下：
        // 1. 调整原图显示状态
        textureView.drawOrigin(isTouching);
        // Pressing shows the original with the before label; releasing returns to the result with
        // the after label.
        textureView.showOrigin = isTouching;

        // 2. 调整文本
        if (isTouching) {
            tvCompare.setText(tvBefore.getText());
        } else {
            tvCompare.setText(tvAfter.getText());
        }
        if (callback != null) {
            if (isTouching) {
                callback.onTouchStart();
            } else {
                callback.onTouchEnd();
            }
        }
    }

    /** Shows the split line with the before/after labels; the texture splits where the line sits. */
    public final void showSubLine() {
        rlSubLine.setVisibility(VISIBLE);
        tvBefore.setVisibility(VISIBLE);
        tvAfter.setVisibility(VISIBLE);
        // The ratio comes from the line's and the texture's current position and sizes, so this is
        // meant to run after layout.
        textureView.setSubLine(computeSubLineRatio());
    }

    /** Lays the view out again and redraws the texture. */
    public final void refreshLayout() {
        requestLayout();
        refreshTexture();
    }

    public int getContrastMode() {
        return this.contrastMode;
    }

    /**
     * Holds one listener at most. A new call replaces the previous one, and null turns
     * notifications off.
     */
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /** Hears the compare view: a long-press compare starts and ends, the view switches mode. */
    public interface Callback2 {
        default void onTouchStart() {
        }

        default void onTouchEnd() {
        }

        /** Switched to the split (before/after) view; changed is false when it already was. */
        default void onSplitChanged(boolean changed) {
        }

        /** Switched to the whole (result only) view; changed is false when it already was. */
        default void onWholeChanged(boolean changed) {
        }
    }

    /**
     * Overrides the keep-first rule in setBitmaps. Passing null blocks compare and lets the next
     * non-null bitmap become the original again.
     */
    public void setOriginBm(Bitmap bm) {
        this.originBm = bm;
    }
}
