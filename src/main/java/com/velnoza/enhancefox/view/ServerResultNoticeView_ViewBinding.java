/*
 * Assigns the ServerResultNoticeView fields from ids in source and nulls them in unbind(). btnSave
 * uses findRequiredView without a type, so any View at iv_save is accepted. The other three fields
 * are cast to RelativeLayout or TextView, and the lookup fails if the layout holds a different
 * type.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class ServerResultNoticeView_ViewBinding implements Unbinder {
  public ServerResultNoticeView target;

  @UiThread
  public ServerResultNoticeView_ViewBinding(ServerResultNoticeView target, View source) {
    this.target = target;

    target.rlPro = Utils.findRequiredViewAsType(source, R.id.rl_pro, "field 'rlPro'", RelativeLayout.class);
    target.btnSave = Utils.findRequiredView(source, R.id.iv_save, "field 'btnSave'");
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.tvDetail2 = Utils.findRequiredViewAsType(source, R.id.tv_detail2, "field 'tvDetail2'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    ServerResultNoticeView target = this.target;
    // A second unbind() sees that target is already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlPro = null;
    target.btnSave = null;
    target.tvDetail = null;
    target.tvDetail2 = null;
  }
}
