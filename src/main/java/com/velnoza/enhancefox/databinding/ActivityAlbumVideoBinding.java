/*
 * Holds the views of the album video screen under a RelativeLayout root. It has no inflate or bind
 * method: whoever builds it passes every view to the constructor. The constructor stores them and
 * also fills five final alias fields that point at the same objects. getRoot returns the root
 * passed in.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.dialogview.AlbumVideoTipsDialogView;

public final class ActivityAlbumVideoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final AlbumVideoTipsDialogView albumVideoTipsDialog;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final RecyclerView firstRecycler;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final RelativeLayout secondLayout;

  @NonNull
  public final RecyclerView secondRecycler;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final RelativeLayout thirdLayout;

  @NonNull
  public final TextView titleText;

  /** The album video tasks' names for iv_back, iv_folder, tv_folder and tips_dialog_view. */
  @NonNull
  public final ImageView btnBack;

  /**
   * Same ImageView as secondImage.
   */
  @NonNull
  public final ImageView albumArrow;

  /**
   * albumNameText and tvAlbumName both hold titleText, so text set through any of the three names
   * shows in the same TextView.
   */
  @NonNull
  public final TextView albumNameText;

  @NonNull
  public final TextView tvAlbumName;

  /**
   * Same AlbumVideoTipsDialogView as albumVideoTipsDialog.
   */
  @NonNull
  public final AlbumVideoTipsDialogView tipView;

  /**
   * Parameter order differs from field order, and several parameters share a type, so swapping
   * arguments compiles yet wires the wrong views. Aliases set here are final and cannot be
   * repointed later.
   */
  public ActivityAlbumVideoBinding(@NonNull RelativeLayout rootView, @NonNull View bgView,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull ImageView thirdImage, @NonNull RelativeLayout firstLayout,
      @NonNull RelativeLayout secondLayout, @NonNull RelativeLayout thirdLayout,
      @NonNull RecyclerView firstRecycler, @NonNull RecyclerView secondRecycler,
      @NonNull AlbumVideoTipsDialogView albumVideoTipsDialog, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.albumVideoTipsDialog = albumVideoTipsDialog;
    this.firstImage = firstImage;
    this.firstLayout = firstLayout;
    this.firstRecycler = firstRecycler;
    this.secondImage = secondImage;
    this.secondLayout = secondLayout;
    this.secondRecycler = secondRecycler;
    this.thirdImage = thirdImage;
    this.thirdLayout = thirdLayout;
    this.titleText = titleText;
    this.btnBack = firstImage;
    this.albumArrow = secondImage;
    this.albumNameText = titleText;
    this.tvAlbumName = titleText;
    this.tipView = albumVideoTipsDialog;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
