/*
 * Holds a RelativeLayout root and three TextViews handed in through the constructor; every field
 * is final, so the references are fixed once built, and getRoot returns that RelativeLayout typed
 * as a plain View. No inflate or bind method exists here, so callers must find the views and pass
 * them in themselves.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogSpecialOfferBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;
  @NonNull
  public final TextView primaryText;
  @NonNull
  public final TextView secondaryText;
  @NonNull
  public final TextView tertiaryText;

  public DialogSpecialOfferBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView primaryText, @NonNull TextView secondaryText, @NonNull TextView tertiaryText) {
    this.rootView = rootView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
