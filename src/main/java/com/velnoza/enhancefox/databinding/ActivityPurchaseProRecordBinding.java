/*
 * Holds a record screen's views: a back ImageView, an empty-state LinearLayout, a RecyclerView and
 * a bottom layout, stored once by the constructor with the RelativeLayout root returned from
 * getRoot.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityPurchaseProRecordBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final RecyclerView recordList;

  /**
   * Arguments are root, backImage, emptyLayout, recordList, bottomLayout; bottomLayout and the
   * root share a type, so they could be swapped without a compile error.
   */
  public ActivityPurchaseProRecordBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView backImage, @NonNull LinearLayout emptyLayout,
      @NonNull RecyclerView recordList, @NonNull RelativeLayout bottomLayout) {
    this.rootLayout = rootLayout;
    this.backImage = backImage;
    this.emptyLayout = emptyLayout;
    this.recordList = recordList;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
