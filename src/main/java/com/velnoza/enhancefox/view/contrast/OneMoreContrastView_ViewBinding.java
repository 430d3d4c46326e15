/*
 * Binds the child views of a OneMoreContrastView to its fields by resource ID and later releases
 * them. The constructor looks up each view in the source hierarchy and stores it in the target.
 * unbind clears the same fields and drops the target, so an instance can be unbound only once.
 */
package com.velnoza.enhancefox.view.contrast;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.GradientAnimView;

public class OneMoreContrastView_ViewBinding implements Unbinder {
  public OneMoreContrastView target;

  @UiThread
  public OneMoreContrastView_ViewBinding(OneMoreContrastView target, View source) {
    this.target = target;

    // ButterKnife's findRequired lookups throw, naming the quoted field, when the ID is absent or
    // the view has another class, so a layout mismatch fails here at bind time.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.rlChange = Utils.findRequiredViewAsType(source, R.id.rl_change, "field 'rlChange'", RelativeLayout.class);
    target.btnBefore = Utils.findRequiredView(source, R.id.btn_before, "field 'btnBefore'");
    target.btnAfter = Utils.findRequiredView(source, R.id.btn_after, "field 'btnAfter'");
    target.btnBeforeSel = Utils.findRequiredView(source, R.id.btn_before_sel, "field 'btnBeforeSel'");
    target.btnAfterSel = Utils.findRequiredView(source, R.id.btn_after_sel, "field 'btnAfterSel'");
    target.animView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'animView'", GradientAnimView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    OneMoreContrastView target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.rlChange = null;
    target.btnBefore = null;
    target.btnAfter = null;
    target.btnBeforeSel = null;
    target.btnAfterSel = null;
    target.animView = null;
  }
}
