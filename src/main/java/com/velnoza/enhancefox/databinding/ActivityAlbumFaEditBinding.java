/*
 * Wraps an inflated activity_album_fa_edit view tree in one object whose final fields point at its
 * required child views, so screen code reaches them without repeated lookups. An instance comes
 * from one of the inflate overloads, which inflate the layout and pass its root to bind, or from
 * calling bind directly on a tree that is already inflated. bind resolves each id in a fixed order
 * and wraps the two included sub-layouts in their own binding classes. It throws an exception
 * naming the first id it cannot find. Four extra fields are assigned the same objects as four of
 * the original fields, so two names reach one view.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;
import com.welnolix.perfectme.view.gltouch.GLFaceAnimView;
import com.welnolix.perfectme.view.texture.FaceAnimTextureView;

/**
 * Holds the views of the album face animation editor.
 */
public final class ActivityAlbumFaEditBinding implements ViewBinding {
  /**
   * Root of the tree, cast to RelativeLayout by bind; getRoot returns this same reference.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FaceAnimTextureView textureView;

  @NonNull
  public final GLFaceAnimView touchView;

  @NonNull
  public final RelativeLayout panelContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEditCrop;

  @NonNull
  public final ImageView ivPro;

  @NonNull
  public final RelativeLayout rlPro;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final ImageView ivLantern;

  @NonNull
  public final TextView tvMultiFace;

  @NonNull
  public final RelativeLayout faceLoadingView;

  @NonNull
  public final TextView tvFaceProgress;

  /**
   * Not a raw view but the binding object built over the view found at rl_detect_online; that
   * layout's own children are reached through it.
   */
  @NonNull
  public final LayoutDetectOnlineBinding rlDetectOnline;

  @NonNull
  public final ImageView ivMask;

  /**
   * Binding object built over the view found at face_detect, in the same way as rlDetectOnline.
   */
  @NonNull
  public final LayoutFaceDetectBinding faceDetect;

  /** Other callers' names for panelContainer, textureView, touchView and rlDetectOnline. */
  @NonNull
  public final RelativeLayout h;

  /**
   * Holds the same reference as textureView, so a change made through either field is seen through
   * the other.
   */
  @NonNull
  public final FaceAnimTextureView j;

  /**
   * Holds the same reference as touchView.
   */
  @NonNull
  public final GLFaceAnimView faceAnimView;

  /**
   * Holds the same reference as rlDetectOnline, the nested binding rather than a plain
   * RelativeLayout.
   */
  @NonNull
  public final LayoutDetectOnlineBinding bottomBar;

  /**
   * Only stores references and does no lookups or checks; bind is what finds the views and
   * verifies that they exist.
   */
  public ActivityAlbumFaEditBinding(@NonNull RelativeLayout rootView,
      @NonNull FaceAnimTextureView textureView,
      @NonNull GLFaceAnimView touchView,
      @NonNull RelativeLayout panelContainer,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivEditCrop,
      @NonNull ImageView ivPro,
      @NonNull RelativeLayout rlPro,
      @NonNull TextView tvStart,
      @NonNull ImageView ivLantern,
      @NonNull TextView tvMultiFace,
      @NonNull RelativeLayout faceLoadingView,
      @NonNull TextView tvFaceProgress,
      @NonNull LayoutDetectOnlineBinding rlDetectOnline,
      @NonNull ImageView ivMask,
      @NonNull LayoutFaceDetectBinding faceDetect) {
    this.rootView = rootView;
    this.textureView = textureView;
    this.touchView = touchView;
    this.panelContainer = panelContainer;
    this.ivBack = ivBack;
    this.ivEditCrop = ivEditCrop;
    this.ivPro = ivPro;
    this.rlPro = rlPro;
    this.tvStart = tvStart;
    this.ivLantern = ivLantern;
    this.tvMultiFace = tvMultiFace;
    this.faceLoadingView = faceLoadingView;
    this.tvFaceProgress = tvFaceProgress;
    this.rlDetectOnline = rlDetectOnline;
    this.ivMask = ivMask;
    this.faceDetect = faceDetect;
    // The alias fields are copied from the same parameters after the originals, so each pair is
    // always identical for the life of the binding.
    this.h = panelContainer;
    this.j = textureView;
    this.faceAnimView = touchView;
    this.bottomBar = rlDetectOnline;
  }

  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumFaEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and its XML layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumFaEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here, even when attaching, returns the layout's own root rather than the
    // parent, while the parent still supplies layout params; addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_album_fa_edit, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after the root has been added, so if an id is missing the exception is thrown with
    // the view already inside parent.
    return bind(root);
  }

  /**
   * Binds the children of an inflated activity_album_fa_edit by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static ActivityAlbumFaEditBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break it still names the one that failed,
    // which the code after the block reports.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return; the constructor
    // runs only when every lookup succeeds.
    missingId: {
      // The order of the lookups decides the message: if both touch_view and iv_mask are absent,
      // touch_view is the one reported.
      id = R.id.texture_view;
      FaceAnimTextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.touch_view;
      GLFaceAnimView touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missingId;
      }

      id = R.id.panel_container;
      RelativeLayout panelContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_edit_crop;
      ImageView ivEditCrop = ViewBindings.findChildViewById(rootView, id);
      if (ivEditCrop == null) {
        break missingId;
      }

      id = R.id.iv_pro;
      ImageView ivPro = ViewBindings.findChildViewById(rootView, id);
      if (ivPro == null) {
        break missingId;
      }

      id = R.id.rl_pro;
      RelativeLayout rlPro = ViewBindings.findChildViewById(rootView, id);
      if (rlPro == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.iv_lantern;
      ImageView ivLantern = ViewBindings.findChildViewById(rootView, id);
      if (ivLantern == null) {
        break missingId;
      }

      id = R.id.tv_multi_face;
      TextView tvMultiFace = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiFace == null) {
        break missingId;
      }

      id = R.id.face_loading_view;
      RelativeLayout faceLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (faceLoadingView == null) {
        break missingId;
      }

      id = R.id.tv_face_progress;
      TextView tvFaceProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceProgress == null) {
        break missingId;
      }

      id = R.id.rl_detect_online;
      // Fetched as a plain View because it is the root of an included layout that
      // LayoutDetectOnlineBinding wraps on the next step.
      View rlDetectOnline_ = ViewBindings.findChildViewById(rootView, id);
      if (rlDetectOnline_ == null) {
        break missingId;
      }
      LayoutDetectOnlineBinding rlDetectOnline = LayoutDetectOnlineBinding.bind(rlDetectOnline_);

      id = R.id.iv_mask;
      ImageView ivMask = ViewBindings.findChildViewById(rootView, id);
      if (ivMask == null) {
        break missingId;
      }

      id = R.id.face_detect;
      View faceDetect_ = ViewBindings.findChildViewById(rootView, id);
      if (faceDetect_ == null) {
        break missingId;
      }
      LayoutFaceDetectBinding faceDetect = LayoutFaceDetectBinding.bind(faceDetect_);

      // The root itself must be a RelativeLayout; otherwise this cast throws ClassCastException
      // rather than the NullPointerException below.
      return new ActivityAlbumFaEditBinding((RelativeLayout) rootView, textureView, touchView,
          panelContainer, ivBack, ivEditCrop, ivPro, rlPro, tvStart, ivLantern, tvMultiFace,
          faceLoadingView, tvFaceProgress, rlDetectOnline, ivMask, faceDetect);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the id by
    // name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
