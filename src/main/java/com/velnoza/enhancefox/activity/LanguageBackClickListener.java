/*
 * Forwards a debounced click on the back button to LanguageActivity.onViewClicked, which finishes
 * the screen for that id.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LanguageBackClickListener extends DebouncingOnClickListener {
  public final LanguageActivity activity;

  public LanguageBackClickListener(LanguageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onViewClicked(view);
  }
}
