/*
 * Holds a RelativeLayout root and a RecyclerView, both passed in through the constructor, and
 * getRoot returns that root. It has no bind or inflate method, so callers must build the views and
 * supply both references themselves.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final RecyclerView recyclerView;
  public ItemHistoryBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }
}
