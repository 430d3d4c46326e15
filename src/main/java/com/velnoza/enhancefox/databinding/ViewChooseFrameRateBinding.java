/*
 * Holds the views of a frame-rate picker, namely root and container layouts, a SeekBar and an
 * increment button, with getRoot returning the root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewChooseFrameRateBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout relContainer;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView seekbarIncrementBtn;

  /** ThumbRunnable's name for seekbarIncrementBtn. */
  @NonNull
  public final ImageView iconImage;

  public ViewChooseFrameRateBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout relContainer, @NonNull SeekBar seekBar,
      @NonNull ImageView seekbarIncrementBtn) {
    this.rootView = rootView;
    this.relContainer = relContainer;
    this.seekBar = seekBar;
    this.seekbarIncrementBtn = seekbarIncrementBtn;
    // iconImage is set to the same object as seekbarIncrementBtn, so listeners or image changes
    // made through either field act on one view.
    this.iconImage = seekbarIncrementBtn;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
