/*
 * Fills the eleven view fields of an EhContrastView from a source view and clears them again. The
 * constructor resolves each id once, and unbind() may succeed only once afterwards. The target
 * reference is what tracks whether the bindings are still live.
 */
package com.velnoza.enhancefox.view.contrast;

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

    public EhContrastView_ViewBinding(EhContrastView target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is absent under source
        // or the view has another type, so a layout missing any of these ids stops binding at that
        // line; the string argument is used only in that message.
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.ivFlash = Utils.findRequiredViewAsType(source, R.id.iv_flash, "field 'ivFlash'", LottieAnimationView.class);
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        target.subLine = Utils.findRequiredViewAsType(source, R.id.iv_sub_line, "field 'subLine'", ImageView.class);
        target.rlSubLine = Utils.findRequiredViewAsType(source, R.id.rl_sub_line, "field 'rlSubLine'", RelativeLayout.class);
        target.tvBefore = Utils.findRequiredViewAsType(source, R.id.tv_before, "field 'tvBefore'", TextView.class);
        target.tvAfter = Utils.findRequiredViewAsType(source, R.id.tv_after, "field 'tvAfter'", TextView.class);
        target.tvCompare = Utils.findRequiredViewAsType(source, R.id.tv_compare, "field 'tvCompare'", TextView.class);
        target.flBefore = Utils.findRequiredViewAsType(source, R.id.fl_before, "field 'flBefore'", FrameLayout.class);
        target.flAfter = Utils.findRequiredViewAsType(source, R.id.fl_after, "field 'flAfter'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        EhContrastView target = this.target;
        // A second unbind() finds target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the view references that the binding gave the target.
        target.ivLeft = null;
        target.ivRight = null;
        target.ivFlash = null;
        target.rlMain = null;
        target.subLine = null;
        target.rlSubLine = null;
        target.tvBefore = null;
        target.tvAfter = null;
        target.tvCompare = null;
        target.flBefore = null;
        target.flAfter = null;
    }
}
