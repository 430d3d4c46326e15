/*
 * Fills the four view fields of a SelectBasicModeView from its layout and clears them in unbind().
 * The two buttons are taken as plain Views with findRequiredView, so their widget types are not
 * checked, while the icons are cast to ImageView.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class SelectBasicModeView_ViewBinding implements Unbinder {
  public SelectBasicModeView target;

  @UiThread
  public SelectBasicModeView_ViewBinding(SelectBasicModeView target, View source) {
    this.target = target;

    target.btBasic = Utils.findRequiredView(source, R.id.bt_basic, "field 'btBasic'");
    target.btComic = Utils.findRequiredView(source, R.id.bt_comic, "field 'btComic'");
    target.ivBasic = Utils.findRequiredViewAsType(source, R.id.iv_icon_eh, "field 'ivBasic'", ImageView.class);
    target.ivComic = Utils.findRequiredViewAsType(source, R.id.iv_icon_comic, "field 'ivComic'", ImageView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    SelectBasicModeView target = this.target;
    // Unbinding twice throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btBasic = null;
    target.btComic = null;
    target.ivBasic = null;
    target.ivComic = null;
  }
}
