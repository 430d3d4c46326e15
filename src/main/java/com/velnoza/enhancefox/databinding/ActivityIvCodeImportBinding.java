/*
 * Holds an import screen's views, including a PasteEditText for input, as final fields set once by
 * the constructor; getRoot returns the RelativeLayout at the top of that set.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.PasteEditText;

public final class ActivityIvCodeImportBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final PasteEditText codeInput;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView secondTextView;

  /**
   * Parameters run in a different order from the field declarations: root, two TextViews, the
   * ImageView, contentLayout, bottomLayout, then the PasteEditText. contentLayout and bottomLayout
   * share a type, so swapping them would still compile.
   */
  public ActivityIvCodeImportBinding(@NonNull RelativeLayout rootLayout,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView,
      @NonNull ImageView imageView, @NonNull RelativeLayout contentLayout,
      @NonNull RelativeLayout bottomLayout, @NonNull PasteEditText codeInput) {
    this.rootLayout = rootLayout;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.bottomLayout = bottomLayout;
    this.codeInput = codeInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
