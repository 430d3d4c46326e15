/*
 * A FrameLayout that holds references to before/after images, their labels and containers, a
 * compare label, a divider line and a Lottie flash animation. The fields are filled in by
 * EhContrastView_ViewBinding from a view tree. It adds no drawing or behaviour of its own.
 */
package com.velnoza.enhancefox.view;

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
    /**
     * The fields are package-private so that the binding class in the same package can assign them
     * directly.
     */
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

    public EhContrastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
