/*
 * Binds HomeContrastViewC's three children by id for ButterKnife, failing if any is absent, and
 * nulls them again on unbind, which may run only once.
 */
package com.velnoza.enhancefox.view.contrast;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class HomeContrastViewC_ViewBinding implements Unbinder {
  public HomeContrastViewC target;

  @UiThread
  public HomeContrastViewC_ViewBinding(HomeContrastViewC target, View source) {
    this.target = target;

    target.rlCircle = Utils.findRequiredView(source, R.id.rl_circle, "field 'rlCircle'");
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    HomeContrastViewC target = this.target;
    // A repeat unbind throws here, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCircle = null;
    target.ivLeft = null;
    target.ivRight = null;
  }
}
