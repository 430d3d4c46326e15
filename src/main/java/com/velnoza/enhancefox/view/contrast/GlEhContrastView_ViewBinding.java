/*
 * Fills the view fields of a GlEhContrastView from its inflated layout, and later clears them, in
 * ButterKnife's binding form. The constructor looks up each id under source and casts it where the
 * field needs a concrete type. unbind nulls the same fields and drops the stored target, so a
 * second call throws.
 */
package com.velnoza.enhancefox.view.contrast;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.gpuimage.GPUImageView;

public class GlEhContrastView_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; null afterwards, which is how repeated unbinding is
   * detected.
   */
  public GlEhContrastView target;

  @UiThread
  public GlEhContrastView_ViewBinding(GlEhContrastView target, View source) {
    this.target = target;

    // ButterKnife's required lookup fails with the quoted field description if the id is missing
    // or the view has another type.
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
    target.rlChange = Utils.findRequiredViewAsType(source, R.id.rl_change, "field 'rlChange'", RelativeLayout.class);
    // These four fields are plain View, so they are looked up without a type check.
    target.btnBefore = Utils.findRequiredView(source, R.id.btn_before, "field 'btnBefore'");
    target.btnAfter = Utils.findRequiredView(source, R.id.btn_after, "field 'btnAfter'");
    target.btnBeforeSel = Utils.findRequiredView(source, R.id.btn_before_sel, "field 'btnBeforeSel'");
    target.btnAfterSel = Utils.findRequiredView(source, R.id.btn_after_sel, "field 'btnAfterSel'");
  }

  @Override
  @CallSuper
  public final void unbind() {
    GlEhContrastView target = this.target;
    // Clearing target first makes any further unbind throw instead of nulling the fields twice.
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
    target.rlChange = null;
    target.btnBefore = null;
    target.btnAfter = null;
    target.btnBeforeSel = null;
    target.btnAfterSel = null;
  }
}
