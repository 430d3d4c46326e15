/*
 * Assigns ProCardView's five annotated fields from views found by id under source, and clears them
 * again in unbind. Each lookup throws if the id is missing or the view is not of the expected
 * class. unbind works once and fails on a repeat call.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class ProCardView_ViewBinding implements Unbinder {
  public ProCardView target;

  @UiThread
  public ProCardView_ViewBinding(ProCardView target, View source) {
    this.target = target;

    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.edge = Utils.findRequiredViewAsType(source, R.id.edge_select, "field 'edge'", TextView.class);
    target.ivVipPro = Utils.findRequiredViewAsType(source, R.id.iv_vip_pro, "field 'ivVipPro'", ImageView.class);
    target.lvPrice = Utils.findRequiredViewAsType(source, R.id.lv_price, "field 'lvPrice'", LoadingView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    // Clearing this.target before the fields makes a second unbind throw instead of silently
    // running again.
    ProCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCount = null;
    target.tvPrice = null;
    target.edge = null;
    target.ivVipPro = null;
    target.lvPrice = null;
  }
}
