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
 * Holds the views of the photo share screen. Every reference is final, so it is fixed at
 * construction and never reassigned.
 */
public final class ActivityAlbumPhotoShareBinding implements ViewBinding {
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

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  /**
   * Parameter order differs from field order. For example, recyclerView is the eighth argument but
   * the fourth field. The three ImageView arguments share a type, so swapping two of them still
   * compiles and binds the wrong field.
   */
  public ActivityAlbumPhotoShareBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView firstImage, @NonNull RelativeLayout firstLayout,
      @NonNull ImageView secondImage, @NonNull TextView labelText,
      @NonNull ImageView thirdImage, @NonNull RelativeLayout thirdLayout,
      @NonNull RecyclerView recyclerView, @NonNull ShareTipsDialogView shareTipsDialog,
      @NonNull TextView firstLabel, @NonNull TextView secondLabel) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.firstLayout = firstLayout;
    this.recyclerView = recyclerView;
    this.secondImage = secondImage;
    this.labelText = labelText;
    this.shareTipsDialog = shareTipsDialog;
    this.thirdImage = thirdImage;
    this.thirdLayout = thirdLayout;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
  }

  /**
   * Returns the layout passed in as rootView, which is the top of the bound hierarchy.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
