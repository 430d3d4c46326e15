/*
 * Binds the album face-animation chooser layout. bind looks up eighteen child ids one by one and
 * throws at the first one absent; if all are found, it builds the binding through the public
 * constructor with the root cast to RelativeLayout. inflate always inflates without a parent and
 * goes straight to bind. The constructor stores every view under its layout name, and stores
 * previewContainer and rvFaceAnim again as container and rvTemplates, so both names lead to the
 * same view.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

/**
 * Holds the views of the album face animation chooser: the top bar, the preview video with its
 * cover and mask, the template list and the bottom bar.
 */
public final class ActivityAlbumFaChooseBinding implements ViewBinding {
  /**
   * Held as the root and returned by getRoot, which widens its type to View.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView btnPro;

  @NonNull
  public final View tipView;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final MutableVideoView videoView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final View maskView;

  @NonNull
  public final View loadingView;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ImageView btnPrev;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final RecyclerView rvFaceAnim;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final TextView btnMake;

  @NonNull
  public final TextView confirmButton;

  /** The same views under the other names the callers use. */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView rvTemplates;

  public ActivityAlbumFaChooseBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout topBar, @NonNull ImageView btnBack, @NonNull TextView tvTitle,
      @NonNull ImageView btnPro, @NonNull View tipView, @NonNull FrameLayout previewContainer,
      @NonNull FrameLayout videoContainer, @NonNull MutableVideoView videoView,
      @NonNull ImageView coverImage, @NonNull View maskView, @NonNull View loadingView,
      @NonNull TextView progressText, @NonNull ImageView btnPrev, @NonNull ImageView btnNext,
      @NonNull RecyclerView rvFaceAnim, @NonNull RelativeLayout bottomBar,
      @NonNull TextView btnMake, @NonNull TextView confirmButton) {
    this.rootLayout = rootLayout;
    this.topBar = topBar;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.btnPro = btnPro;
    this.tipView = tipView;
    this.previewContainer = previewContainer;
    this.videoContainer = videoContainer;
    this.videoView = videoView;
    this.coverImage = coverImage;
    this.maskView = maskView;
    this.loadingView = loadingView;
    this.progressText = progressText;
    this.btnPrev = btnPrev;
    this.btnNext = btnNext;
    this.rvFaceAnim = rvFaceAnim;
    this.bottomBar = bottomBar;
    this.btnMake = btnMake;
    this.confirmButton = confirmButton;
    // The aliases are assigned last; container is previewContainer, not videoContainer, even
    // though both are FrameLayouts.
    this.container = previewContainer;
    this.rvTemplates = rvFaceAnim;
  }

  @NonNull
  public static ActivityAlbumFaChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToParent false, so the root gets no layout params from
    // a parent and is not attached anywhere.
    return bind(inflater.inflate(R.layout.activity_album_fa_choose, null, false));
  }

  /**
   * Binds the children of an inflated activity_album_fa_choose by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static ActivityAlbumFaChooseBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; after a break it is the id the exception reports.
    int id;
    // A break from any check jumps over the return below straight to the throw.
    missingId: {
      id = R.id.top_bar;
      // ViewBindings.findChildViewById searches the root's children, not the root itself, and
      // finds nothing if the root is not a ViewGroup; in that case this first lookup fails and
      // top_bar is the id reported.
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btn_pro;
      ImageView btnPro = ViewBindings.findChildViewById(rootView, id);
      if (btnPro == null) {
        break missingId;
      }

      id = R.id.tip_view;
      View tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.video_view;
      // If the view with this id is some other class than MutableVideoView, the assignment from
      // the generic call fails with ClassCastException, not the missing-view message.
      MutableVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.btn_prev;
      ImageView btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.rv_face_anim;
      RecyclerView rvFaceAnim = ViewBindings.findChildViewById(rootView, id);
      if (rvFaceAnim == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_make;
      TextView btnMake = ViewBindings.findChildViewById(rootView, id);
      if (btnMake == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      // confirm_button is checked last, so if it and an earlier view are both missing, only the
      // earlier one is named.
      if (confirmButton == null) {
        break missingId;
      }
      // The argument order must match the constructor's parameters exactly. Several neighbours
      // share a type (the two FrameLayouts and several ImageViews), so a swap would still compile
      // and bind the wrong view.
      return new ActivityAlbumFaChooseBinding((RelativeLayout) rootView, topBar, btnBack, tvTitle,
          btnPro, tipView, previewContainer, videoContainer, videoView, coverImage, maskView,
          loadingView, progressText, btnPrev, btnNext, rvFaceAnim, bottomBar, btnMake, confirmButton);
    }
    // Turns the id into its full resource name, such as package:id/btn_make, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns rootLayout typed as View, so a caller that needs RelativeLayout methods must use the
   * rootLayout field directly.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
