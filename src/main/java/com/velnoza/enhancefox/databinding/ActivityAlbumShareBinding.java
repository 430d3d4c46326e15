package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.dialogview.ShareTipsDialogView;

/**
 * Holds the views of the album share screen. It has the same fields as the photo share binding
 * except the two extra label TextViews.
 */
public final class ActivityAlbumShareBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ShareTipsDialogView shareTipsDialog;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final RelativeLayout thirdLayout;

  /**
   * Argument order is not field order. For example, recyclerView is the eighth argument. The three
   * ImageViews are not adjacent, so callers must match each one by position.
   */
  public ActivityAlbumShareBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView firstImage, @NonNull RelativeLayout firstLayout,
      @NonNull ImageView secondImage, @NonNull TextView labelText,
      @NonNull ImageView thirdImage, @NonNull RelativeLayout thirdLayout,
      @NonNull RecyclerView recyclerView, @NonNull ShareTipsDialogView shareTipsDialog) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.firstLayout = firstLayout;
    this.recyclerView = recyclerView;
    this.secondImage = secondImage;
    this.labelText = labelText;
    this.shareTipsDialog = shareTipsDialog;
    this.thirdImage = thirdImage;
    this.thirdLayout = thirdLayout;
  }

  /**
   * Returns the layout passed in as rootView.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
