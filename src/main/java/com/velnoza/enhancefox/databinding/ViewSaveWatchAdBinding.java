/*
 * Holds a root layout, an inner container and a MaskView, and also exposes the two layouts under a
 * second pair of field names.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.MaskView;

public final class ViewSaveWatchAdBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout relContainer;

  @NonNull
  public final MaskView maskView;

  /** SaveWatchAdView's names for rootView and relContainer. */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout container;

  /**
   * relOneTimeVideo is accepted but not stored, so it can't be reached through this binding.
   */
  public ViewSaveWatchAdBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout relContainer, @NonNull RelativeLayout relOneTimeVideo,
      @NonNull MaskView maskView) {
    this.rootView = rootView;
    this.relContainer = relContainer;
    this.maskView = maskView;
    // rootLayout and container are the same objects as rootView and relContainer, not copies, so
    // changes through either name act on one view.
    this.rootLayout = rootView;
    this.container = relContainer;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
