/*
 * Binds an inflated activity_share tree to typed fields. Either inflate overload ends in bind,
 * which finds 16 children for the constructor and then five more for mutable fields, stopping at
 * the first absent id. After construction it fills those five fields and sets contentView as a
 * second name for cardView. The second overload can attach the root to a parent itself instead of
 * letting the inflater do it.
 */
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

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.MyImageView;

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
   * Parameter order follows bind's lookups. Several runs share a type: previewImage and
   * posterImage, itemLayout1 to itemLayout3, bottomLayout1 and bottomLayout2, and cardView with
   * footerCard. A swap within a run compiles silently.
   */
  public ActivityShareBinding(@NonNull RelativeLayout rootLayout, @NonNull View divider,
      @NonNull CardView cardView, @NonNull ImageView shareImage, @NonNull ImageView qrImage,
      @NonNull MyImageView previewImage, @NonNull MyImageView posterImage,
      @NonNull ImageView closeImage, @NonNull RecyclerView shareList, @NonNull RelativeLayout itemLayout1,
      @NonNull RelativeLayout itemLayout2, @NonNull RelativeLayout itemLayout3,
      @NonNull FrameLayout frameLayout, @NonNull RelativeLayout bottomLayout1,
      @NonNull RelativeLayout bottomLayout2, @NonNull TextView titleText,
      @NonNull CardView footerCard) {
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

  /** Views, and other names for views, that callers reach; set by bind(). */
  public RelativeLayout loadingContainer;
  /**
   * videoView and videoContainer are RelativeLayouts, bound from video_view and video_container
   * respectively.
   */
  public RelativeLayout videoView;
  public RelativeLayout videoContainer;
  public ImageView resultView;
  public RelativeLayout loadingView;
  /**
   * contentView is cardView under a second name, not a separate lookup.
   */
  public CardView contentView;

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no LayoutParams and is attached nowhere.
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent whenever attachToParent is true, since the code calls addView on
   * it.
   */
  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root; attachToRoot
    // is false, so attaching is left to the step below.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    // Attaches after inflation and before bind, so bind sees the same tree either way; with a null
    // parent and true, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the children of an inflated activity_share by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    int id;
    // A null at any lookup exits this block with id still set to the absent view; a full set of 21
    // returns from inside.
    missingId: {
      id = R.id.divider;
      // findChildViewById searches rootView's children, not rootView itself, so an id on the root
      // element would not match here.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.share_image;
      ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.qr_image;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.preview_image;
      MyImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.poster_image;
      MyImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.share_list;
      RecyclerView shareList = ViewBindings.findChildViewById(rootView, id);
      if (shareList == null) {
        break missingId;
      }

      id = R.id.item_layout1;
      RelativeLayout itemLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout1 == null) {
        break missingId;
      }

      id = R.id.item_layout2;
      RelativeLayout itemLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout2 == null) {
        break missingId;
      }

      id = R.id.item_layout3;
      RelativeLayout itemLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout3 == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.bottom_layout1;
      RelativeLayout bottomLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout1 == null) {
        break missingId;
      }

      id = R.id.bottom_layout2;
      RelativeLayout bottomLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout2 == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.footer_card;
      CardView footerCard = ViewBindings.findChildViewById(rootView, id);
      if (footerCard == null) {
        break missingId;
      }

      // From here the lookups fill only mutable fields, yet an absent loading_container or any
      // later id still makes bind throw.
      id = R.id.loading_container;
      RelativeLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.video_view;
      RelativeLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.video_container;
      RelativeLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.result_view;
      ImageView resultView = ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The cast expects a RelativeLayout root element and throws ClassCastException otherwise.
      ActivityShareBinding binding = new ActivityShareBinding((RelativeLayout) rootView, divider,
          cardView, shareImage, qrImage, previewImage, posterImage, closeImage, shareList,
          itemLayout1, itemLayout2, itemLayout3, frameLayout, bottomLayout1, bottomLayout2,
          titleText, footerCard);
      binding.loadingContainer = loadingContainer;
      binding.videoView = videoView;
      binding.videoContainer = videoContainer;
      binding.resultView = resultView;
      binding.loadingView = loadingView;
      binding.contentView = cardView;
      return binding;
    }
    // getResourceName produces package:type/name, so a missing footer_card shows id/footer_card in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
