/*
 * Fills GlSFContrastView's view fields by looking up each id in a source view and casting it to
 * the field's type; unbind() sets those same fields back to null. The constructor must run before
 * the fields are used, and unbind() may run only once per binding.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.R;

public class GlSFContrastView_ViewBinding implements Unbinder {
  private GlSFContrastView target;

  /**
   * Each lookup goes through Utils.findRequiredViewAsType, which gets the field name to use in its
   * message when a required view is missing.
   */
  public GlSFContrastView_ViewBinding(GlSFContrastView target, View source) {
    this.target = target;

    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", AutoBeautyTextureView.class);
    target.touchView = Utils.findRequiredViewAsType(source, R.id.touch_view, "field 'touchView'", GLFaceTouchView.class);
    target.ivFlash = Utils.findRequiredViewAsType(source, R.id.iv_flash, "field 'ivFlash'", LottieAnimationView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.touchSubLine = Utils.findRequiredViewAsType(source, R.id.touch_sub_line, "field 'touchSubLine'", RelativeLayout.class);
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
    GlSFContrastView target = this.target;
    // A second unbind() call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same twelve fields that the constructor set.
    target.textureView = null;
    target.touchView = null;
    target.ivFlash = null;
    target.rlMain = null;
    target.touchSubLine = null;
    target.subLine = null;
    target.rlSubLine = null;
    target.tvBefore = null;
    target.tvAfter = null;
    target.tvCompare = null;
    target.flBefore = null;
    target.flAfter = null;
  }
}
