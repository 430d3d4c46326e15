/*
 * Pairs a RelativeLayout root with one ImageView, both fixed at construction; getRoot returns the
 * root widened to View.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogDownloadDemoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView imageView;

  /**
   * Both references are stored as passed and, being final, are never reassigned afterwards.
   */
  public DialogDownloadDemoBinding(@NonNull RelativeLayout root, @NonNull ImageView imageView) {
    this.root = root;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
