/*
 * Builds a typed view holder for the activity_album_photo_share layout. Both inflate overloads
 * funnel into bind(View), which looks each required child up by id in a fixed order and stops at
 * the first one absent, throwing NullPointerException with that id's resource name. Views the
 * constructor takes become final fields. Two more looked-up views and three aliases are written
 * into public mutable fields after construction, so those fields are filled only when the binding
 * comes from bind. getRoot returns the layout's root, which bind casts to RelativeLayout.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.dialogview.ShareTipsDialogView;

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
   * Parameter order differs from field order, and bind passes arguments positionally. Swapping two
   * parameters of the same type, such as firstImage and secondImage, would still compile and
   * silently bind the wrong views.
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

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /** Views, and other names for views, that callers reach; set by bind(). */
  public RelativeLayout secondLayout;
  /**
   * These fields are not final and the constructor does not set them. A binding built with new
   * keeps them null until something assigns them, whereas bind always fills them.
   */
  public TextView firstText;
  /**
   * Same object as secondLayout, so a click listener set through either name replaces one set
   * through the other.
   */
  public RelativeLayout shareButton;
  /**
   * Same object as thirdLayout.
   */
  public RelativeLayout shareBar;
  /**
   * Same object as firstImage.
   */
  public ImageView selectButton;

  /**
   * Inflates with no parent, so layout_ attributes on the XML root are not applied and the caller
   * must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivityAlbumPhotoShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumPhotoShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to LayoutInflater and attaches afterwards. A non-null parent then only
    // supplies LayoutParams, and bind still receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_album_photo_share, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the children of an inflated activity_album_photo_share by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static ActivityAlbumPhotoShareBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so after a break out of the labelled block it names the view
    // that was not found.
    int id;
    // Each lookup breaks out to the code after this block on null, so reaching the end of the
    // block means every required child exists.
    missingId: {
      id = R.id.first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.first_layout;
      RelativeLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.third_image;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.third_layout;
      RelativeLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.share_tips_dialog;
      ShareTipsDialogView shareTipsDialog = ViewBindings.findChildViewById(rootView, id);
      if (shareTipsDialog == null) {
        break missingId;
      }

      id = R.id.first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      // second_layout and first_text are required like the rest but are not constructor
      // parameters; they are stored in the mutable fields below.
      id = R.id.second_layout;
      RelativeLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      ActivityAlbumPhotoShareBinding binding = new ActivityAlbumPhotoShareBinding((RelativeLayout)
          rootView, firstImage, firstLayout, secondImage, labelText, thirdImage, thirdLayout,
          recyclerView, shareTipsDialog, firstLabel, secondLabel);
      binding.secondLayout = secondLayout;
      binding.firstText = firstText;
      binding.shareButton = secondLayout;
      binding.shareBar = thirdLayout;
      binding.selectButton = firstImage;
      return binding;
    }
    // Example: if first_image and first_layout are found but second_image is not, id still holds
    // R.id.second_image. The message then ends with that id's full resource name in
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
