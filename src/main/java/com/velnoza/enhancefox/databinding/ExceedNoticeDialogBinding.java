/*
 * Holds a RelativeLayout root and one ImageView from the constructor in final fields; getRoot
 * returns the root typed as View. It cannot inflate or look up views itself, so the caller
 * supplies both.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ExceedNoticeDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;
  @NonNull
  public final ImageView imageView;

  public ExceedNoticeDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
