/*
 * Forwards a debounced tap on the Arabic tab to LanguageActivity.onViewClicked, which switches to
 * Arabic unless already selected.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TabArabClickListener extends DebouncingOnClickListener {
  public final LanguageActivity activity;

  public TabArabClickListener(LanguageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onViewClicked(view);
  }
}
