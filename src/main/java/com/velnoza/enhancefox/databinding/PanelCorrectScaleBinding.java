/*
 * Stores a RelativeLayout root and seven child views in final fields set by the constructor, plus
 * a second field name for one of those views. getRoot returns the stored root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

/**
 * Holds the views of the straighten panel; CorrectScalePanel looks them up itself and passes them
 * in.
 */
public final class PanelCorrectScaleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final ImageView btnScaleHor;

  @NonNull
  public final ImageView btnScaleReset;

  @NonNull
  public final ImageView btnScaleRotate;

  @NonNull
  public final ImageView btnScaleVer;

  @NonNull
  public final ScrollRulerLayout scrollView;

  @NonNull
  public final TextView tvDegree;

  /** The angle input listener's name for tvDegree. */
  @NonNull
  public final TextView angleText;

  /**
   * No angleText argument exists. The constructor fills angleText from the tvDegree argument, so
   * both fields always refer to the same TextView, and text set through one name shows through the
   * other.
   */
  public PanelCorrectScaleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnCancel,
      @NonNull ImageView btnScaleHor,
      @NonNull ImageView btnScaleReset,
      @NonNull ImageView btnScaleRotate,
      @NonNull ImageView btnScaleVer,
      @NonNull ScrollRulerLayout scrollView,
      @NonNull TextView tvDegree) {
    // Every argument is stored as given, with no lookup or null check.
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnScaleHor = btnScaleHor;
    this.btnScaleReset = btnScaleReset;
    this.btnScaleRotate = btnScaleRotate;
    this.btnScaleVer = btnScaleVer;
    this.scrollView = scrollView;
    this.tvDegree = tvDegree;
    this.angleText = tvDegree;
  }

  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }
}
