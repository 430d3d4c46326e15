package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced back taps to onViewClicked, which finishes the activity.
 */
public final class BackClickListener extends DebouncingOnClickListener {
  public final LanguageActivity activity;

  public BackClickListener(LanguageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onViewClicked(view);
  }
}
