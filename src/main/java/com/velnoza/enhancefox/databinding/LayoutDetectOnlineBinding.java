/*
 * Binds a small layout made of a container and one text view, reached through inflate and then
 * bind like the other bindings here. bind requires both ids beneath the root and throws naming the
 * first absent one. The constructor also exposes the container under a second field.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;

/**
 * Holds the online face-detection prompt shown over the face editors.
 */
public final class LayoutDetectOnlineBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlDetectContent;

  @NonNull
  public final TextView tvDetectOnline;

  /** The click router's name for rlDetectContent. */
  @NonNull
  public final RelativeLayout content;

  public LayoutDetectOnlineBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlDetectContent,
      @NonNull TextView tvDetectOnline) {
    this.rootView = rootView;
    this.rlDetectContent = rlDetectContent;
    this.tvDetectOnline = tvDetectOnline;
    // content is the same object as rlDetectContent, so a click listener set through one replaces
    // one set through the other.
    this.content = rlDetectContent;
  }

  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDetectOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetectOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams. Attaching is done by hand
    // so bind receives the inflated root, and a true flag with a null parent throws on addView.
    View root = inflater.inflate(R.layout.layout_detect_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the children of an inflated layout_detect_online by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static LayoutDetectOnlineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rl_detect_content;
      RelativeLayout rlDetectContent = ViewBindings.findChildViewById(rootView, id);
      if (rlDetectContent == null) {
        break missingId;
      }

      id = R.id.tv_detect_online;
      TextView tvDetectOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvDetectOnline == null) {
        break missingId;
      }

      // Both views were found, but the cast of rootView can still fail if the layout's root is not
      // a RelativeLayout.
      return new LayoutDetectOnlineBinding((RelativeLayout) rootView, rlDetectContent,
          tvDetectOnline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
