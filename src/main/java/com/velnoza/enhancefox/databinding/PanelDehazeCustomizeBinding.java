/*
 * Holds a RelativeLayout root and thirty-nine children in final fields, all passed to the
 * constructor and stored once. Six adjustment groups (Ambiance, Clarity, Contrast, Exposure,
 * Sharpen, Structure) each have a bt layout, an iv image, a progress CircleProgressView and a tv
 * label. Alongside them are two numbered intensity sets and the close, reset and notice buttons.
 * The rest are the intensity and seek containers, a mode label and a ScrollRulerLayout. getRoot
 * returns the stored root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

/**
 * Holds the views of the dehaze customize panel; DehazePanel looks them up itself and passes them
 * in.
 */
public final class PanelDehazeCustomizeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btAmbiance;

  @NonNull
  public final RelativeLayout btClarity;

  @NonNull
  public final RelativeLayout btContrast;

  @NonNull
  public final RelativeLayout btExposure;

  /**
   * The trailing number is all that links btIntensity1 with intensityBg1 and intensityTv1, and
   * likewise for 2. A change to one set should touch all three fields that carry its number.
   */
  @NonNull
  public final RelativeLayout btIntensity1;

  @NonNull
  public final RelativeLayout btIntensity2;

  @NonNull
  public final RelativeLayout btSharpen;

  @NonNull
  public final RelativeLayout btStructure;

  @NonNull
  public final ImageView closeBtn;

  /**
   * Declared as plain View rather than a subclass, so only View methods are available on it
   * without a cast.
   */
  @NonNull
  public final View intensityBg1;

  @NonNull
  public final View intensityBg2;

  @NonNull
  public final TextView intensityTv1;

  @NonNull
  public final TextView intensityTv2;

  @NonNull
  public final ImageView ivAmbiance;

  @NonNull
  public final ImageView ivClarity;

  @NonNull
  public final ImageView ivContrast;

  @NonNull
  public final ImageView ivExposure;

  @NonNull
  public final ImageView ivItemIntensitySelect;

  @NonNull
  public final ImageView ivSharpen;

  @NonNull
  public final ImageView ivStructure;

  @NonNull
  public final ImageView noticeDialogBtn;

  /**
   * Six progress rings, one per adjustment name. They share the CircleProgressView type, so only
   * the field name tells them apart.
   */
  @NonNull
  public final CircleProgressView progressAmbiance;

  @NonNull
  public final CircleProgressView progressClarity;

  @NonNull
  public final CircleProgressView progressContrast;

  @NonNull
  public final CircleProgressView progressExposure;

  @NonNull
  public final CircleProgressView progressSharpen;

  @NonNull
  public final CircleProgressView progressStructure;

  @NonNull
  public final ImageView resetBtn;

  /**
   * rlIntensity, rlItemIntensity and rlSeek are RelativeLayout, the same type as the bt fields.
   * The compiler therefore cannot catch a container passed where a button is expected, or the
   * reverse.
   */
  @NonNull
  public final RelativeLayout rlIntensity;

  @NonNull
  public final RelativeLayout rlItemIntensity;

  @NonNull
  public final RelativeLayout rlSeek;

  @NonNull
  public final ScrollRulerLayout scrollView;

  @NonNull
  public final TextView tvAmbiance;

  @NonNull
  public final TextView tvClarity;

  @NonNull
  public final TextView tvContrast;

  @NonNull
  public final TextView tvExposure;

  /**
   * A TextView like the six adjustment labels, but not part of any adjustment group.
   */
  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvSharpen;

  @NonNull
  public final TextView tvStructure;

  /**
   * Parameters after rootView are in alphabetical order of name, not grouped by adjustment. The
   * thirty-nine children share only six types, so swapping two arguments of the same type binds
   * the wrong view with no compile error. Each argument is stored without a check.
   */
  public PanelDehazeCustomizeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btAmbiance,
      @NonNull RelativeLayout btClarity,
      @NonNull RelativeLayout btContrast,
      @NonNull RelativeLayout btExposure,
      @NonNull RelativeLayout btIntensity1,
      @NonNull RelativeLayout btIntensity2,
      @NonNull RelativeLayout btSharpen,
      @NonNull RelativeLayout btStructure,
      @NonNull ImageView closeBtn,
      @NonNull View intensityBg1,
      @NonNull View intensityBg2,
      @NonNull TextView intensityTv1,
      @NonNull TextView intensityTv2,
      @NonNull ImageView ivAmbiance,
      @NonNull ImageView ivClarity,
      @NonNull ImageView ivContrast,
      @NonNull ImageView ivExposure,
      @NonNull ImageView ivItemIntensitySelect,
      @NonNull ImageView ivSharpen,
      @NonNull ImageView ivStructure,
      @NonNull ImageView noticeDialogBtn,
      @NonNull CircleProgressView progressAmbiance,
      @NonNull CircleProgressView progressClarity,
      @NonNull CircleProgressView progressContrast,
      @NonNull CircleProgressView progressExposure,
      @NonNull CircleProgressView progressSharpen,
      @NonNull CircleProgressView progressStructure,
      @NonNull ImageView resetBtn,
      @NonNull RelativeLayout rlIntensity,
      @NonNull RelativeLayout rlItemIntensity,
      @NonNull RelativeLayout rlSeek,
      @NonNull ScrollRulerLayout scrollView,
      @NonNull TextView tvAmbiance,
      @NonNull TextView tvClarity,
      @NonNull TextView tvContrast,
      @NonNull TextView tvExposure,
      @NonNull TextView tvMode,
      @NonNull TextView tvSharpen,
      @NonNull TextView tvStructure) {
    this.rootView = rootView;
    this.btAmbiance = btAmbiance;
    this.btClarity = btClarity;
    this.btContrast = btContrast;
    this.btExposure = btExposure;
    this.btIntensity1 = btIntensity1;
    this.btIntensity2 = btIntensity2;
    this.btSharpen = btSharpen;
    this.btStructure = btStructure;
    this.closeBtn = closeBtn;
    this.intensityBg1 = intensityBg1;
    this.intensityBg2 = intensityBg2;
    this.intensityTv1 = intensityTv1;
    this.intensityTv2 = intensityTv2;
    this.ivAmbiance = ivAmbiance;
    this.ivClarity = ivClarity;
    this.ivContrast = ivContrast;
    this.ivExposure = ivExposure;
    this.ivItemIntensitySelect = ivItemIntensitySelect;
    this.ivSharpen = ivSharpen;
    this.ivStructure = ivStructure;
    this.noticeDialogBtn = noticeDialogBtn;
    this.progressAmbiance = progressAmbiance;
    this.progressClarity = progressClarity;
    this.progressContrast = progressContrast;
    this.progressExposure = progressExposure;
    this.progressSharpen = progressSharpen;
    this.progressStructure = progressStructure;
    this.resetBtn = resetBtn;
    this.rlIntensity = rlIntensity;
    this.rlItemIntensity = rlItemIntensity;
    this.rlSeek = rlSeek;
    this.scrollView = scrollView;
    this.tvAmbiance = tvAmbiance;
    this.tvClarity = tvClarity;
    this.tvContrast = tvContrast;
    this.tvExposure = tvExposure;
    this.tvMode = tvMode;
    this.tvSharpen = tvSharpen;
    this.tvStructure = tvStructure;
  }

  /**
   * Returns the root given to the constructor; every call returns the same object.
   */
  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }
}
