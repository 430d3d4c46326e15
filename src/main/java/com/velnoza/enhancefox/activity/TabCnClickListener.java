/*
 * Forwards a debounced tap on the Chinese tab to LanguageActivity.onViewClicked, which switches to
 * Chinese unless already selected.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TabCnClickListener extends DebouncingOnClickListener {
  public final LanguageActivity activity;

  public TabCnClickListener(LanguageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onViewClicked(view);
  }
}
