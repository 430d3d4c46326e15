/*
 * Binds the child views of a PreProcessContrastView to its fields by resource ID and releases them
 * on unbind. The constructor looks up the images, labels, containers and the four button views in
 * the source hierarchy. unbind clears the same fields and drops the target, so each instance
 * unbinds once.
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

import com.velnoza.enhancefox.R;

public class PreProcessContrastView_ViewBinding implements Unbinder {
  public PreProcessContrastView target;

  @UiThread
  public PreProcessContrastView_ViewBinding(PreProcessContrastView target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the ID is missing or the view has the wrong
    // class, so PreProcessContrastView can use these fields without null checks after binding.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivBottomWhite = Utils.findRequiredViewAsType(source, R.id.iv_bottom_white, "field 'ivBottomWhite'", ImageView.class);
    target.subLine = Utils.findRequiredViewAsType(source, R.id.iv_sub_line, "field 'subLine'", ImageView.class);
    target.rlSubLine = Utils.findRequiredViewAsType(source, R.id.rl_sub_line, "field 'rlSubLine'", RelativeLayout.class);
    target.tvBefore = Utils.findRequiredViewAsType(source, R.id.tv_before, "field 'tvBefore'", TextView.class);
    target.tvAfter = Utils.findRequiredViewAsType(source, R.id.tv_after, "field 'tvAfter'", TextView.class);
    target.flBefore = Utils.findRequiredViewAsType(source, R.id.fl_before, "field 'flBefore'", FrameLayout.class);
    target.flAfter = Utils.findRequiredViewAsType(source, R.id.fl_after, "field 'flAfter'", FrameLayout.class);
    target.rlChange = Utils.findRequiredViewAsType(source, R.id.rl_change, "field 'rlChange'", RelativeLayout.class);
    // Plain findRequiredView applies no type check, since these fields are declared as View.
    target.btnBefore = Utils.findRequiredView(source, R.id.btn_before, "field 'btnBefore'");
    target.btnAfter = Utils.findRequiredView(source, R.id.btn_after, "field 'btnAfter'");
    target.btnBeforeSel = Utils.findRequiredView(source, R.id.btn_before_sel, "field 'btnBeforeSel'");
    target.btnAfterSel = Utils.findRequiredView(source, R.id.btn_after_sel, "field 'btnAfterSel'");
  }

  @Override
  @CallSuper
  public final void unbind() {
    PreProcessContrastView target = this.target;
    // Guards against unbinding twice; the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the view references held by the target after unbind.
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
  }
}
