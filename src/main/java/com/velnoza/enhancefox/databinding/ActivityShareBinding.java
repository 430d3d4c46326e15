package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.MyImageView;

/**
 * Final references to seventeen views. Numbered item and bottom layouts are separate fields, not a
 * list.
 */
public final class ActivityShareBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final MyImageView posterImage;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RelativeLayout bottomLayout1;

  @NonNull
  public final RelativeLayout bottomLayout2;

  @NonNull
  public final RelativeLayout itemLayout1;

  @NonNull
  public final RelativeLayout itemLayout2;

  @NonNull
  public final RelativeLayout itemLayout3;

  @NonNull
  public final View divider;

  @NonNull
  public final CardView footerCard;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final RecyclerView shareList;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MyImageView previewImage;

  /**
   * Seventeen arguments in an order unlike the field order. Parameters of the same type can be
   * swapped without a compile error: six RelativeLayout, three ImageView, two MyImageView and two
   * CardView.
   */
  public ActivityShareBinding(@NonNull RelativeLayout rootLayout, @NonNull View divider,
      @NonNull CardView cardView, @NonNull ImageView shareImage, @NonNull ImageView qrImage,
      @NonNull MyImageView previewImage, @NonNull MyImageView posterImage,
      @NonNull ImageView closeImage, @NonNull RecyclerView shareList, @NonNull RelativeLayout itemLayout1,
      @NonNull RelativeLayout itemLayout2, @NonNull RelativeLayout itemLayout3,
      @NonNull FrameLayout frameLayout, @NonNull RelativeLayout bottomLayout1,
      @NonNull RelativeLayout bottomLayout2, @NonNull TextView titleText,
      @NonNull CardView footerCard) {
    // Each assignment stores one argument, and none depends on another.
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.cardView = cardView;
    this.shareImage = shareImage;
    this.qrImage = qrImage;
    this.previewImage = previewImage;
    this.posterImage = posterImage;
    this.closeImage = closeImage;
    this.shareList = shareList;
    this.itemLayout1 = itemLayout1;
    this.itemLayout2 = itemLayout2;
    this.itemLayout3 = itemLayout3;
    this.frameLayout = frameLayout;
    this.bottomLayout1 = bottomLayout1;
    this.bottomLayout2 = bottomLayout2;
    this.titleText = titleText;
    this.footerCard = footerCard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
