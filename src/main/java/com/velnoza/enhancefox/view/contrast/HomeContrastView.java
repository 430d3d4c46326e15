/*
 * Holds a two-image before/after comparison whose left and right pictures Glide loads from a
 * resource id or a path. The constructor only calls super, so the bound fields stay null until a
 * HomeContrastView_ViewBinding is applied. context stays null until setContext runs, and both must
 * be in place before the image and visibility setters are used. Touch events are not consumed, and
 * drawing is the plain FrameLayout drawing.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;

public class HomeContrastView extends FrameLayout {
    @BindView(R.id.iv_left)
    public ImageView ivLeft;
    @BindView(R.id.iv_right)
    public ImageView ivRight;
    @BindView(R.id.iv_bottom_white)
    public ImageView ivBottomWhite;

    @BindView(R.id.iv_sub_line)
    public ImageView subLine;

    @BindView(R.id.rl_sub_line)
    public RelativeLayout rlSubLine;
    @BindView(R.id.tv_before)
    public TextView tvBefore;
    @BindView(R.id.tv_after)
    public TextView tvAfter;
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
     * Sets both labels together and takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setLabelVisibility(int visibility){
        tvBefore.setVisibility(visibility);
        tvAfter.setVisibility(visibility);
    }

    public Callback2 callback;
    public Context context;

    public HomeContrastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setIvLeft(int resId) {
        // Clearing first cancels any load still running for this ImageView, so an older image
        // cannot replace the new one when it finishes. dontAnimate skips Glide's fade-in.
        Glide.with(context).clear(ivLeft);
        Glide.with(context)
                .load(resId).dontAnimate().into(ivLeft);
    }

    public void setIvRight(int resId) {
        Glide.with(context).clear(ivRight);
        Glide.with(context)
                .load(resId).dontAnimate().into(ivRight);
    }

    public void setIvLeft(String path) {
        Glide.with(context).clear(ivLeft);
        Glide.with(context)
                .load(path).dontAnimate().into(ivLeft);
    }

    public void setIvRight(String path) {
        Glide.with(context).clear(ivRight);
        Glide.with(context)
                .load(path).dontAnimate().into(ivRight);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public interface Callback2{
    }
    public Rect getRightRect() {
        return null;
    }

    public void setIvBottomWhiteVisible(int visible) {
        ivBottomWhite.setVisibility(visible);
    }

    public Callback2 getCallback() {
        return callback;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }
}
