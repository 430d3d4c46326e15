/*
 * Collects the children of activity_edit_face_anim into fields, with tip_bar wrapped in its own
 * LayoutDetectOnlineBinding. inflate creates the root without a parent and passes it to bind. bind
 * checks nine ids in order and either builds the binding or throws NullPointerException naming the
 * first missing one. faceDetectView and previewView are set from animView and surfaceView, so each
 * pair is one view under two names.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;
import com.welnolix.perfectme.view.FaceDetectView;
import com.welnolix.perfectme.view.gltouch.GLFaceAnimView;
import com.welnolix.perfectme.view.texture.FaceAnimTextureView;

/**
 * Holds the views of the face animation edit screen: the GL surface, the face touch layer above
 * it, the detect frame, the loading view and the container the export panel is inflated into.
 */
public final class ActivityEditFaceAnimBinding implements ViewBinding {
  /**
   * bind fills this by casting its root argument to RelativeLayout, though getRoot hands it out as
   * a plain View.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FaceAnimTextureView surfaceView;

  @NonNull
  public final GLFaceAnimView animView;

  @NonNull
  public final FaceDetectView faceView;

  @NonNull
  public final View loadingView;

  @NonNull
  public final FrameLayout panelContainer;

  /** The same views under the other names the callers use. */
  @NonNull
  public final GLFaceAnimView faceDetectView;

  @NonNull
  public final FaceAnimTextureView previewView;

  /** Back, the purchase entry and Start (the export). */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPro;

  @NonNull
  public final TextView tvStart;

  /** The online-detect tip bar (layout_detect_online). */
  @NonNull
  public final LayoutDetectOnlineBinding tipBar;

  /**
   * Parameters are not in field order: tipBar comes between loadingView and panelContainer. bind
   * passes them in exactly this sequence, so reordering here means changing the call in bind to
   * match.
   */
  public ActivityEditFaceAnimBinding(@NonNull RelativeLayout rootView,
      @NonNull FaceAnimTextureView surfaceView, @NonNull GLFaceAnimView animView,
      @NonNull FaceDetectView faceView, @NonNull View loadingView,
      @NonNull LayoutDetectOnlineBinding tipBar, @NonNull FrameLayout panelContainer,
      @NonNull ImageView ivBack, @NonNull ImageView ivPro, @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.surfaceView = surfaceView;
    this.animView = animView;
    this.faceView = faceView;
    this.loadingView = loadingView;
    this.tipBar = tipBar;
    this.panelContainer = panelContainer;
    // Aliases point at the same instances as animView and surfaceView; no extra lookup is done for
    // them.
    this.faceDetectView = animView;
    this.previewView = surfaceView;
    this.ivBack = ivBack;
    this.ivPro = ivPro;
    this.tvStart = tvStart;
  }

  @NonNull
  public static ActivityEditFaceAnimBinding inflate(@NonNull LayoutInflater inflater) {
    // Only the parentless form exists, so the root is never attached and its layout_ attributes
    // are not kept. The caller must add getRoot() to a window or container itself.
    return bind(inflater.inflate(R.layout.activity_edit_face_anim, null, false));
  }

  /**
   * Binds the children of an inflated activity_edit_face_anim by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static ActivityEditFaceAnimBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.surface_view;
      FaceAnimTextureView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.anim_view;
      GLFaceAnimView animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) {
        break missingId;
      }

      id = R.id.face_view;
      FaceDetectView faceView = ViewBindings.findChildViewById(rootView, id);
      if (faceView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tip_bar;
      // tip_bar is fetched as a plain View because it is the root of an included layout whose own
      // children are bound by the nested binding below.
      View tipBar = ViewBindings.findChildViewById(rootView, id);
      if (tipBar == null) {
        break missingId;
      }
      // The nested bind runs before panel_container and the later ids are checked. Nothing here
      // catches what it throws, so any failure inside it propagates out of this method.
      LayoutDetectOnlineBinding tipBarBinding = LayoutDetectOnlineBinding.bind(tipBar);

      id = R.id.panel_container;
      FrameLayout panelContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_pro;
      ImageView ivPro = ViewBindings.findChildViewById(rootView, id);
      if (ivPro == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }
      // The cast requires the layout root to be a RelativeLayout, and it runs only after all nine
      // lookups succeed.
      return new ActivityEditFaceAnimBinding((RelativeLayout) rootView, surfaceView, animView,
          faceView, loadingView, tipBarBinding, panelContainer, ivBack, ivPro, tvStart);
    }
    // id still holds the failing lookup's id when control leaves the block by break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Declared as View, so callers that need the RelativeLayout read rootView directly.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
