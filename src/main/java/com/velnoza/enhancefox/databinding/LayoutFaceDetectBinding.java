/*
 * Inflates layout_face_detect and turns its two required children into final fields, failing fast
 * when either one is absent. Control runs from inflate to bind to the constructor. inflate only
 * builds the view tree, bind finds and checks the children, and the constructor stores them.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;
import com.welnolix.perfectme.view.FaceDetectView;

/**
 * Holds the face detection overlay of the face editors.
 */
public final class LayoutFaceDetectBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlDetect;

  @NonNull
  public final FaceDetectView faceDetectView;

  public LayoutFaceDetectBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlDetect,
      @NonNull FaceDetectView faceDetectView) {
    this.rootView = rootView;
    this.rlDetect = rlDetect;
    this.faceDetectView = faceDetectView;
  }

  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFaceDetectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFaceDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given attachToParent false and the view is added afterwards, so bind always
    // receives the inflated root. With true, the inflater would return the parent instead.
    // Attaching requires a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_face_detect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the children of an inflated layout_face_detect by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static LayoutFaceDetectBinding bind(@NonNull View rootView) {
    // id is set before each lookup and read only after a break, so it names the child that was not
    // found. For example, if face_detect_view is absent, the constructor is skipped and the
    // exception message shows that id's resource name.
    int id;
    missingId: {
      id = R.id.rl_detect;
      RelativeLayout rlDetect = ViewBindings.findChildViewById(rootView, id);
      if (rlDetect == null) {
        break missingId;
      }

      id = R.id.face_detect_view;
      FaceDetectView faceDetectView = ViewBindings.findChildViewById(rootView, id);
      if (faceDetectView == null) {
        break missingId;
      }

      return new LayoutFaceDetectBinding((RelativeLayout) rootView, rlDetect, faceDetectView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
