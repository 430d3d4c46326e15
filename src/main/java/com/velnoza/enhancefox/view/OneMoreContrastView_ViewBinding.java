/*
 * Looks up OneMoreContrastView's eight child views by id in the source layout, assigns them to its
 * fields, and nulls them again on unbind.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class OneMoreContrastView_ViewBinding implements Unbinder {
  private OneMoreContrastView target;

  public OneMoreContrastView_ViewBinding(OneMoreContrastView target, View source) {
    this.target = target;

    // Each view must exist and match its type; otherwise the quoted field name labels the error
    // that is raised.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivBottomWhite = Utils.findRequiredViewAsType(source, R.id.iv_bottom_white, "field 'ivBottomWhite'", ImageView.class);
    target.moveIcon = Utils.findRequiredViewAsType(source, R.id.iv_move_icon, "field 'moveIcon'", ImageView.class);
    target.subLine = Utils.findRequiredViewAsType(source, R.id.iv_sub_line, "field 'subLine'", ImageView.class);
    target.rlSubLine = Utils.findRequiredViewAsType(source, R.id.rl_sub_line, "field 'rlSubLine'", RelativeLayout.class);
    target.tvBefore = Utils.findRequiredViewAsType(source, R.id.tv_before, "field 'tvBefore'", TextView.class);
    target.tvAfter = Utils.findRequiredViewAsType(source, R.id.tv_after, "field 'tvAfter'", TextView.class);
  }

  @Override
  public void unbind() {
    OneMoreContrastView target = this.target;
    // unbind may run only once; because target is cleared, a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.ivRight = null;
    target.ivBottomWhite = null;
    target.moveIcon = null;
    target.subLine = null;
    target.rlSubLine = null;
    target.tvBefore = null;
    target.tvAfter = null;
  }
}
