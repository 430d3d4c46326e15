/*
 * Forwards a debounced tap on the Japanese tab to LanguageActivity.onViewClicked, which switches
 * to Japanese unless already selected.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TabJaClickListener extends DebouncingOnClickListener {
  public final LanguageActivity activity;

  public TabJaClickListener(LanguageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onViewClicked(view);
  }
}
