/*
 * Fills ContrastView's annotated fields with views found under the given root. unbind later nulls
 * the same fields once. Unlike the activity binder, it attaches no listeners, because ContrastView
 * wires its own buttons in init.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class ContrastView_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which then throws on any later call.
   */
  private ContrastView target;

  @UiThread
  public ContrastView_ViewBinding(ContrastView target, View view) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivBottomWhite = Utils.findRequiredViewAsType(view, R.id.iv_bottom_white, "field 'ivBottomWhite'", ImageView.class);
    target.subLine = Utils.findRequiredViewAsType(view, R.id.iv_sub_line, "field 'subLine'", ImageView.class);
    target.rlSubLine = Utils.findRequiredViewAsType(view, R.id.rl_sub_line, "field 'rlSubLine'", RelativeLayout.class);
    target.tvBefore = Utils.findRequiredViewAsType(view, R.id.tv_before, "field 'tvBefore'", TextView.class);
    target.tvAfter = Utils.findRequiredViewAsType(view, R.id.tv_after, "field 'tvAfter'", TextView.class);
    target.flBefore = Utils.findRequiredViewAsType(view, R.id.fl_before, "field 'flBefore'", FrameLayout.class);
    target.flAfter = Utils.findRequiredViewAsType(view, R.id.fl_after, "field 'flAfter'", FrameLayout.class);
    target.rlChange = Utils.findRequiredViewAsType(view, R.id.rl_change, "field 'rlChange'", RelativeLayout.class);
    // These four are stored as plain View, so no type check is made. ContrastView only toggles
    // their visibility and sets click listeners on them.
    target.btnBefore = Utils.findRequiredView(view, R.id.btn_before, "field 'btnBefore'");
    target.btnAfter = Utils.findRequiredView(view, R.id.btn_after, "field 'btnAfter'");
    target.btnBeforeSel = Utils.findRequiredView(view, R.id.btn_before_sel, "field 'btnBeforeSel'");
    target.btnAfterSel = Utils.findRequiredView(view, R.id.btn_after_sel, "field 'btnAfterSel'");
    target.animView = Utils.findRequiredViewAsType(view, R.id.anim_view, "field 'animView'", GradientAnimView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContrastView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind fails on the check above instead of
    // nulling the fields again.
    this.target = null;

    target.ivLeft = null;
    target.ivRight = null;
    target.ivBottomWhite = null;
    target.subLine = null;
    target.rlSubLine = null;
    target.tvBefore = null;
    target.tvAfter = null;
    target.flBefore = null;
    target.flAfter = null;
    target.rlChange = null;
    target.btnBefore = null;
    target.btnAfter = null;
    target.btnBeforeSel = null;
    target.btnAfterSel = null;
    target.animView = null;
  }
}
