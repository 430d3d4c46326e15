/*
 * Holds one screen's views as final fields, filled once by the constructor, and getRoot exposes
 * the RelativeLayout at the top. Nothing here inflates a layout or looks views up by id, so the
 * views must be found elsewhere and passed in.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityHistoryCodeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  public ActivityHistoryCodeBinding(@NonNull RelativeLayout rootLayout,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView,
      @NonNull ImageView imageView, @NonNull RecyclerView recyclerView,
      @NonNull TextView thirdTextView, @NonNull TextView fourthTextView) {
    this.rootLayout = rootLayout;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
