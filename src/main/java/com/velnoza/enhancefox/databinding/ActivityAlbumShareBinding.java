/*
 * Wraps the views of activity_album_share for typed access. inflate inflates the layout with no
 * parent and hands the root to bind, which finds eight children by id in a fixed order and throws
 * NullPointerException with the resource name of the first one missing. Otherwise it constructs
 * the binding and fills six alias fields. The aliases are mutable and refer to the same view
 * objects as the final fields, so they stay null on a binding created through the constructor
 * alone.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.dialogview.ShareTipsDialogView;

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
   * bind passes children in its lookup order; the parameter list, not the field declarations,
   * decides which argument lands in which field.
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

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /** The same views under the other names the callers use; set by bind(). */
  public ImageView selectAllButton;
  /**
   * Same object as firstLayout. Here firstLayout is the share button, unlike the photo share
   * binding, where shareButton is secondLayout.
   */
  public RelativeLayout btnShare;
  /**
   * Same object as thirdLayout.
   */
  public RelativeLayout bottomBar;
  /**
   * Same object as thirdImage, not firstImage.
   */
  public ImageView btnBack;
  /**
   * Same object as secondImage.
   */
  public ImageView btnHistory;
  /**
   * Same object as shareTipsDialog, so both names reach one ShareTipsDialogView.
   */
  public ShareTipsDialogView shareTipsView;

  /**
   * Only a parentless overload exists: the returned root is attached to nothing, and layout_
   * attributes on the XML root are not applied.
   */
  @NonNull
  public static ActivityAlbumShareBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_album_share, null, false));
  }

  /**
   * Binds the children of an inflated activity_album_share by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static ActivityAlbumShareBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the absent
    // child.
    int id;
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

      // share_tips_dialog must be a ShareTipsDialogView; a view of another type under this id
      // throws ClassCastException at the assignment instead of breaking out.
      id = R.id.share_tips_dialog;
      ShareTipsDialogView shareTipsDialog = ViewBindings.findChildViewById(rootView, id);
      if (shareTipsDialog == null) {
        break missingId;
      }
      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      ActivityAlbumShareBinding binding = new ActivityAlbumShareBinding((RelativeLayout) rootView,
          firstImage, firstLayout, secondImage, labelText, thirdImage, thirdLayout, recyclerView,
          shareTipsDialog);
      // Aliases are assigned only after construction succeeds, so a missing child throws before
      // any binding exists.
      binding.selectAllButton = firstImage;
      binding.btnShare = firstLayout;
      binding.bottomBar = thirdLayout;
      binding.btnBack = thirdImage;
      binding.btnHistory = secondImage;
      binding.shareTipsView = shareTipsDialog;
      return binding;
    }
    // Example: with the first seven children present and share_tips_dialog absent, the exception
    // text ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
