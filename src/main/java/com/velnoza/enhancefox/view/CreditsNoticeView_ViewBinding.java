/*
 * Links a CreditsNoticeView to the two child views it needs, looking each up by id in the given
 * source view and failing if one is absent or of the wrong type. unbind nulls those fields again
 * and may be called only once.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class CreditsNoticeView_ViewBinding implements Unbinder {
  public CreditsNoticeView target;

  @UiThread
  public CreditsNoticeView_ViewBinding(CreditsNoticeView target, View source) {
    this.target = target;

    target.emptyItem = Utils.findRequiredView(source, R.id.empty_item, "field 'emptyItem'");
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    CreditsNoticeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyItem = null;
    target.tvDetail = null;
  }
}
