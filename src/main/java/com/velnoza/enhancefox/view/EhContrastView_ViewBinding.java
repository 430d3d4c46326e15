/*
 * Fills each of the eleven @BindView fields of an EhContrastView by looking up its id in a given
 * view tree and casting the result to the field's declared type. Each description string names the
 * field in the error that Butter Knife raises when a required view is missing.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.R;

public class EhContrastView_ViewBinding implements Unbinder {
    private EhContrastView target;

    /**
     * The lookups search the supplied view, which need not be the target itself, and every field
     * is assigned during construction.
     */
    public EhContrastView_ViewBinding(EhContrastView eHNewContrastView, View view) {
        this.target = eHNewContrastView;
        eHNewContrastView.ivLeft = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        eHNewContrastView.ivRight = Utils.findRequiredViewAsType(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
        eHNewContrastView.ivFlash = Utils.findRequiredViewAsType(view, R.id.iv_flash, "field 'ivFlash'", LottieAnimationView.class);
        eHNewContrastView.rlMain = Utils.findRequiredViewAsType(view, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        eHNewContrastView.subLine = Utils.findRequiredViewAsType(view, R.id.iv_sub_line, "field 'subLine'", ImageView.class);
        eHNewContrastView.rlSubLine = Utils.findRequiredViewAsType(view, R.id.rl_sub_line, "field 'rlSubLine'", RelativeLayout.class);
        eHNewContrastView.tvBefore = Utils.findRequiredViewAsType(view, R.id.tv_before, "field 'tvBefore'", TextView.class);
        eHNewContrastView.tvAfter = Utils.findRequiredViewAsType(view, R.id.tv_after, "field 'tvAfter'", TextView.class);
        eHNewContrastView.tvCompare = Utils.findRequiredViewAsType(view, R.id.tv_compare, "field 'tvCompare'", TextView.class);
        eHNewContrastView.flBefore = Utils.findRequiredViewAsType(view, R.id.fl_before, "field 'flBefore'", FrameLayout.class);
        eHNewContrastView.flAfter = Utils.findRequiredViewAsType(view, R.id.fl_after, "field 'flAfter'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
