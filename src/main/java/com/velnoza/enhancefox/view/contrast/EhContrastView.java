/*
 * Declares a FrameLayout that holds references to a before/after comparison layout: two image
 * views, a Lottie animation view, a divider image with its container, before, after and compare
 * labels, and two frame containers. Each field is keyed by a layout id and filled by
 * EhContrastView_ViewBinding.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.R;

public class EhContrastView extends FrameLayout {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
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
     * Passes the context and XML attributes to FrameLayout; nothing is inflated or bound here.
     */
    public EhContrastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
