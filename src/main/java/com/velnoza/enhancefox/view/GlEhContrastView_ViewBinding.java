/*
 * Binds GlEhContrastView's annotated fields to views found by id, and clears them again on unbind.
 * ButterKnife.bind(this) in the view's init reaches this constructor with the view as both target
 * and source. Each id is looked up with findRequiredViewAsType, which checks that the view exists
 * and has the right type, and the quoted field name is used in its error message. unbind may run
 * once: it drops the target first so that a second call throws, then nulls every field.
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
import com.velnoza.enhancefox.gpuimage.GPUImageView;

public class GlEhContrastView_ViewBinding implements Unbinder {
  private GlEhContrastView target;

  /**
   * Every view is required, so a missing id or wrong type fails here during binding.
   */
  public GlEhContrastView_ViewBinding(GlEhContrastView target, View source) {
    this.target = target;

    target.gpuImageView = Utils.findRequiredViewAsType(source, R.id.giv, "field 'gpuImageView'", GPUImageView.class);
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
    GlEhContrastView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gpuImageView = null;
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
