/*
 * Holds references to a dialog's RelativeLayout root, two ImageViews and a message TextView, all
 * supplied by the caller through the constructor. The class does no lookup or inflation itself.
 * getRoot simply returns the root given at construction, so the caller decides which layout and
 * children back these fields.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NoticeDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final ImageView imageFirst;
  @NonNull
  public final ImageView imageSecond;
  @NonNull
  public final TextView textMessage;
  public NoticeDialogBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView imageFirst,
      @NonNull ImageView imageSecond, @NonNull TextView textMessage) {
    this.rootLayout = rootLayout;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.textMessage = textMessage;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }
}
