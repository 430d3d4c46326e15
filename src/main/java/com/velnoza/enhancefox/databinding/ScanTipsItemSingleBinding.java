/*
 * Keeps the root RelativeLayout and an inner RelativeLayout for a single scan tip, and exposes the
 * root through getRoot.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ScanTipsItemSingleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout relLayout;

  /**
   * imgContent and tvTip are accepted but not stored; only the two layouts stay reachable.
   */
  public ScanTipsItemSingleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgContent, @NonNull RelativeLayout relLayout, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.relLayout = relLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
