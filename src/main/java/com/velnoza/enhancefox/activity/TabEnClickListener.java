/*
 * Forwards a debounced tap on the English tab to LanguageActivity.onViewClicked, which switches to
 * English unless already selected.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TabEnClickListener extends DebouncingOnClickListener {
  public final LanguageActivity activity;

  public TabEnClickListener(LanguageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onViewClicked(view);
  }
}
