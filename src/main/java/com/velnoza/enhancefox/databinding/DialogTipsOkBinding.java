/*
 * Keeps a FrameLayout root and two TextViews passed to the constructor in final fields; getRoot
 * returns the FrameLayout as a View. There is no inflate or bind helper, so whoever constructs it
 * must already hold all three views.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogTipsOkBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final TextView primaryText;
  @NonNull
  public final TextView secondaryText;

  public DialogTipsOkBinding(@NonNull FrameLayout rootView, @NonNull TextView primaryText,
      @NonNull TextView secondaryText) {
    this.rootView = rootView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
