/*
 * Exposes a mutable rootLayout field and has no constructor. getRoot returns whatever that field
 * holds, which is null until a caller assigns it.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PanelAlbumPhotoMoveBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootLayout;

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
