/*
 * Holds a FrameLayout root and two TextViews in final fields set by the constructor; getRoot
 * returns the root typed as View.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogNoAlbumShareBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  /**
   * Both text parameters are TextViews, so their order alone decides which one becomes firstText
   * and which secondText.
   */
  public DialogNoAlbumShareBinding(@NonNull FrameLayout root, @NonNull TextView firstText,
      @NonNull TextView secondText) {
    this.root = root;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
