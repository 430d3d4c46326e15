/*
 * Holds four views plus a RelativeLayout root, all set once by the constructor, and returns that
 * root from getRoot.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final View divider;

  /**
   * Argument order is root, divider, contentLayout, cardView, bottomLayout. contentLayout and
   * bottomLayout share a type, so swapping them would compile.
   */
  public ActivityTestBinding(@NonNull RelativeLayout rootLayout, @NonNull View divider,
      @NonNull RelativeLayout contentLayout, @NonNull CardView cardView,
      @NonNull RelativeLayout bottomLayout) {
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.cardView = cardView;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
