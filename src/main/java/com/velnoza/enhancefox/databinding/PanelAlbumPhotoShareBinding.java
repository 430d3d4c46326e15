/*
 * Wraps a root RelativeLayout and a second content RelativeLayout, both handed to the constructor
 * and kept in final fields. getRoot returns the root, and contentLayout is reachable only through
 * its public field.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PanelAlbumPhotoShareBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final RelativeLayout contentLayout;
  public PanelAlbumPhotoShareBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout contentLayout) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
