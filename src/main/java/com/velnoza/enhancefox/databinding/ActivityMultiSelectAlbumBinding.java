/*
 * Turns an inflated activity_multi_select_album tree into typed view references. inflate builds
 * the tree with no parent and hands it to bind, which finds nine child views by id in a fixed
 * order and stops at the first one that is absent. On success it builds the binding with the root
 * cast to RelativeLayout, then copies six of those views into mutable fields under second names.
 * Each pair of names points at one view object, so a change made through either name is seen
 * through the other.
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
import com.velnoza.enhancefox.view.PreviewView;

public final class ActivityMultiSelectAlbumBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView albumList;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final TextView doneText;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final RecyclerView photoList;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final TextView titleText;

  /**
   * Parameter order follows bind's lookups, not the field list. albumList and photoList are both
   * RecyclerViews and leftImage and rightImage are both ImageViews, so swapping either pair would
   * compile unnoticed.
   */
  public ActivityMultiSelectAlbumBinding(@NonNull RelativeLayout rootLayout,
      @NonNull TextView doneText, @NonNull View divider, @NonNull ImageView leftImage,
      @NonNull ImageView rightImage, @NonNull PreviewView previewView,
      @NonNull RelativeLayout bottomBar, @NonNull RecyclerView albumList,
      @NonNull RecyclerView photoList, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.albumList = albumList;
    this.bottomBar = bottomBar;
    this.doneText = doneText;
    this.divider = divider;
    this.leftImage = leftImage;
    this.photoList = photoList;
    this.previewView = previewView;
    this.rightImage = rightImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /** The same views under the other names the callers use; set by bind(). */
  public ImageView backButton;
  /**
   * With backButton, these repeat leftImage, titleText, rightImage, albumList, doneText and
   * previewView. They are plain mutable fields, so reassigning one leaves its final twin
   * unchanged.
   */
  public TextView folderTitle;
  public ImageView folderArrow;
  public RecyclerView folderListView;
  public TextView btnImport;
  public PreviewView photoPreview;

  @NonNull
  public static ActivityMultiSelectAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_multi_select_album, null, false));
  }

  /**
   * Binds the children of an inflated activity_multi_select_album by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static ActivityMultiSelectAlbumBinding bind(@NonNull View rootView) {
    // Keeps the id last tried, so that after an early exit from the labelled block the code below
    // knows which view was absent.
    int id;
    // Every null lookup breaks out of this block, and success returns from inside it, so the throw
    // after the block runs only when a view is absent.
    missingId: {
      id = R.id.done_text;
      TextView doneText = ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.left_image;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.right_image;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.album_list;
      RecyclerView albumList = ViewBindings.findChildViewById(rootView, id);
      if (albumList == null) {
        break missingId;
      }

      id = R.id.photo_list;
      RecyclerView photoList = ViewBindings.findChildViewById(rootView, id);
      if (photoList == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      // The cast expects the layout's root element to be a RelativeLayout; any other root throws
      // ClassCastException here, after all nine lookups have passed.
      ActivityMultiSelectAlbumBinding binding = new ActivityMultiSelectAlbumBinding((RelativeLayout)
          rootView, doneText, divider, leftImage, rightImage, previewView, bottomBar, albumList,
          photoList, titleText);
      // These non-final fields are filled only by bind; a binding built directly through the
      // constructor leaves them null.
      binding.backButton = leftImage;
      binding.folderTitle = titleText;
      binding.folderArrow = rightImage;
      binding.folderListView = albumList;
      binding.btnImport = doneText;
      binding.photoPreview = previewView;
      return binding;
    }
    // getResourceName gives the package:type/name form, so an absent photo_list yields a message
    // ending in id/photo_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
