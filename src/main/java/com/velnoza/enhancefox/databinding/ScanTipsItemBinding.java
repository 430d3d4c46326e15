/*
 * Holds direct references to the root RelativeLayout and a CardView of a scan-tips item, and hands
 * the root to callers through getRoot.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ScanTipsItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Only rootView and cardView are stored; the image and text views passed in are not kept, so
   * this binding can't reach them later.
   */
  public ScanTipsItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull CardView cardView, @NonNull ImageView imgNo, @NonNull ImageView imgYes,
      @NonNull TextView textView0, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
