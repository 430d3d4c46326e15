/*
 * Gives typed access to an inflated layout's face detection view, bottom RelativeLayout and detect
 * TextView. bind looks up each required child by ID in a fixed order. It returns a binding that
 * wraps the root only if every lookup finds a view. Otherwise it throws a NullPointerException
 * carrying the resource name of the first ID not found. getRoot hands back the root that was
 * passed to the constructor.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnolix.perfectme.view.FaceDetectView;
import com.velnoza.enhancefox.R;

public final class ItemFaceDetectOnlineBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final FaceDetectView faceDetectView;
  @NonNull
  public final RelativeLayout ehBottomLayout;
  @NonNull
  public final TextView detectText;
  public ItemFaceDetectOnlineBinding(@NonNull RelativeLayout rootLayout,
      @NonNull FaceDetectView faceDetectView, @NonNull RelativeLayout ehBottomLayout, @NonNull TextView detectText) {
    this.rootLayout = rootLayout;
    this.faceDetectView = faceDetectView;
    this.ehBottomLayout = ehBottomLayout;
    this.detectText = detectText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemFaceDetectOnlineBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the first view that was
    // not found. For example, if tv_detect is absent, id is R.id.tv_detect and the later lookups
    // never run.
    missingId: {
      id = R.id.faceDetectView;
      FaceDetectView faceDetectView = ViewBindings.findChildViewById(rootView, id);
      if (faceDetectView == null) {
        break missingId;
      }

      id = R.id.rl_eh_bottom;
      RelativeLayout rlEhBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlEhBottom == null) {
        break missingId;
      }

      id = R.id.tv_detect;
      TextView tvDetect = ViewBindings.findChildViewById(rootView, id);
      if (tvDetect == null) {
        break missingId;
      }

      id = R.id.tv_detect_tip;
      TextView tvDetectTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDetectTip == null) {
        break missingId;
      }

      // The root view itself must be a RelativeLayout, or this cast throws ClassCastException.
      return new ItemFaceDetectOnlineBinding((RelativeLayout) rootView, faceDetectView,
          rlEhBottom, tvDetect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
