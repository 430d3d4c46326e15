/*
 * Wraps a single RelativeLayout, stored as rootView and returned by getRoot; it exposes no child
 * views.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewMainChannelBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public ViewMainChannelBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
