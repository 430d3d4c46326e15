/*
 * Wraps an inflated activity_album_fa_finish view tree in one object whose final fields point at
 * its required child views. inflate builds the tree without a parent and passes it to bind. bind
 * finds each id in a fixed order and throws an exception naming the first one missing; otherwise
 * it builds the instance through the constructor. selectButton is assigned the same object as
 * muteButton, so two names reach one view.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

/**
 * Holds the views of the album face animation result screen: the preview frame with the photo and
 * the result video, the mute switch and the bottom bar.
 */
public final class ActivityAlbumFaFinishBinding implements ViewBinding {
  /**
   * Root of the tree, cast to RelativeLayout by bind; getRoot returns it typed only as View.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flPreview;

  @NonNull
  public final ImageView ivPreview;

  /**
   * The view at video_view must be a MutableVideoView, since the generic lookup result is cast to
   * that type when it is assigned in bind.
   */
  @NonNull
  public final MutableVideoView videoView;

  @NonNull
  public final ImageView muteButton;

  @NonNull
  public final RelativeLayout bottomBar;

  /** Save, share, delete, back and the full-screen video. */
  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivReplace;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFullScreen;

  /** The same views under the other names the callers use. */
  @NonNull
  public final ImageView selectButton;

  /**
   * Only stores references; bind does the lookups and checks that every view exists.
   */
  public ActivityAlbumFaFinishBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flPreview, @NonNull ImageView ivPreview,
      @NonNull MutableVideoView videoView, @NonNull ImageView muteButton,
      @NonNull RelativeLayout bottomBar, @NonNull ImageView ivSave, @NonNull ImageView ivShare,
      @NonNull ImageView ivReplace, @NonNull ImageView ivDelete, @NonNull ImageView ivBack,
      @NonNull ImageView ivFullScreen) {
    this.rootView = rootView;
    this.flPreview = flPreview;
    this.ivPreview = ivPreview;
    this.videoView = videoView;
    this.muteButton = muteButton;
    this.bottomBar = bottomBar;
    // selectButton takes the muteButton reference, so setting a click listener through either
    // field replaces one set through the other.
    this.selectButton = muteButton;
    this.ivSave = ivSave;
    this.ivShare = ivShare;
    this.ivReplace = ivReplace;
    this.ivDelete = ivDelete;
    this.ivBack = ivBack;
    this.ivFullScreen = ivFullScreen;
  }

  @NonNull
  public static ActivityAlbumFaFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and is not attached; placing getRoot() into a window or
    // container is left to the caller.
    return bind(inflater.inflate(R.layout.activity_album_fa_finish, null, false));
  }

  /**
   * Binds the children of an inflated activity_album_fa_finish by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static ActivityAlbumFaFinishBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the missing id,
    // skipping the return.
    missingId: {
      // Lookups run in this order, so if several ids are missing the earliest one here is the one
      // reported.
      id = R.id.fl_preview;
      FrameLayout flPreview = ViewBindings.findChildViewById(rootView, id);
      if (flPreview == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.video_view;
      MutableVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.mute_button;
      ImageView muteButton = ViewBindings.findChildViewById(rootView, id);
      if (muteButton == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_replace;
      ImageView ivReplace = ViewBindings.findChildViewById(rootView, id);
      if (ivReplace == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_full_screen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }
      // The root must be a RelativeLayout, or this cast throws ClassCastException instead of the
      // missing-view exception.
      return new ActivityAlbumFaFinishBinding((RelativeLayout) rootView, flPreview, ivPreview,
          videoView, muteButton, bottomBar, ivSave, ivShare, ivReplace, ivDelete, ivBack, ivFullScreen);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    // Declared to return View although the field is a RelativeLayout; callers that need the
    // narrower type read rootView directly.
    return rootView;
  }
}
