/*
 * Stores a RelativeLayout root, a TextView and an ImageView given to the constructor in final
 * fields, and getRoot returns the root as a View. The field secondaryText is typed ImageView, so
 * only ImageView methods apply to it.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogToonHubBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;
  @NonNull
  public final TextView primaryText;
  @NonNull
  public final ImageView secondaryText;

  public DialogToonHubBinding(@NonNull RelativeLayout rootView, @NonNull TextView primaryText,
      @NonNull ImageView secondaryText) {
    this.rootView = rootView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
