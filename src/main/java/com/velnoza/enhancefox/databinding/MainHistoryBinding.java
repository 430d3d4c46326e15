/*
 * Binds the main_history root to its views in two ways. Twenty views arrive as constructor
 * arguments, and sixteen more are fetched by id from the root inside the constructor. All of them
 * end up in final fields, and getRoot returns the root that was passed in. Only rootView carries a
 * non-null mark; the other fields do not.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.NoScrollViewPager;

/**
 * Binding of main_history. The constructor takes the views the history page's builder looks up;
 * the tab strip and select bar that HistoryView also uses are found in the same root.
 */
public final class MainHistoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;
  /**
   * Views that come from constructor arguments are stored as given, without checks, so any of them
   * is null if the caller passed null.
   */
  public final ImageView btAll;
  public final ImageView ivCancel;
  public final LinearLayout llHistory;
  public final RelativeLayout rlTopBar;
  public final HorizontalScrollView historyScrollView;
  public final TextView tvAdjust;
  public final TextView tvAlbum;
  public final TextView tvAnimator;
  public final TextView tvBlur;
  public final TextView tvChooseFromAlbum;
  public final TextView tvColorize;
  public final TextView tvDeHaze;
  public final TextView tvDeScratch;
  public final TextView tvEnhance;
  public final TextView tvEnhanceVideo;
  public final TextView tvFrameRate;
  public final TextView tvRetouch;
  public final TextView tvSelfie;
  public final TextView tvToon;
  public final NoScrollViewPager viewPager;

  /**
   * From this field on, values are not taken from arguments; the constructor looks each one up in
   * rootView.
   */
  public final ImageView btnSelectAll;
  public final LinearLayout llTabs;
  public final RelativeLayout selectBar;
  public final HorizontalScrollView tabScroll;
  public final TextView tvAll;
  public final TextView tvBatch;
  public final TextView tvCartoon;
  public final TextView tvColor;
  public final TextView tvCutout;
  public final TextView tvFilter;
  public final TextView tvLight;
  public final TextView tvMosaic;
  public final TextView tvPortrait;
  public final TextView tvSky;
  public final TextView tvTypeOne;
  public final TextView tvVideo;

  /**
   * The id lookups run after the twenty arguments are stored and depend only on rootView. A null
   * rootView therefore makes the first findViewById throw NullPointerException.
   */
  public MainHistoryBinding(@NonNull RelativeLayout rootView, ImageView btAll, ImageView ivCancel,
      LinearLayout llHistory, RelativeLayout rlTopBar, HorizontalScrollView historyScrollView,
      TextView tvAdjust, TextView tvAlbum, TextView tvAnimator, TextView tvBlur,
      TextView tvChooseFromAlbum, TextView tvColorize, TextView tvDeHaze, TextView tvDeScratch,
      TextView tvEnhance, TextView tvEnhanceVideo, TextView tvFrameRate, TextView tvRetouch,
      TextView tvSelfie, TextView tvToon, NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.btAll = btAll;
    this.ivCancel = ivCancel;
    this.llHistory = llHistory;
    this.rlTopBar = rlTopBar;
    this.historyScrollView = historyScrollView;
    this.tvAdjust = tvAdjust;
    this.tvAlbum = tvAlbum;
    this.tvAnimator = tvAnimator;
    this.tvBlur = tvBlur;
    this.tvChooseFromAlbum = tvChooseFromAlbum;
    this.tvColorize = tvColorize;
    this.tvDeHaze = tvDeHaze;
    this.tvDeScratch = tvDeScratch;
    this.tvEnhance = tvEnhance;
    this.tvEnhanceVideo = tvEnhanceVideo;
    this.tvFrameRate = tvFrameRate;
    this.tvRetouch = tvRetouch;
    this.tvSelfie = tvSelfie;
    this.tvToon = tvToon;
    this.viewPager = viewPager;
    // findViewById searches rootView and its descendants and returns null when no view has the id,
    // so any of these sixteen fields may be null. No exception reports which one. The assignment
    // casts the result to the field's type, so a view of another type with the same id throws
    // ClassCastException.
    this.btnSelectAll = rootView.findViewById(R.id.btn_select_all);
    this.llTabs = rootView.findViewById(R.id.ll_tabs);
    this.selectBar = rootView.findViewById(R.id.select_bar);
    this.tabScroll = rootView.findViewById(R.id.tab_scroll);
    this.tvAll = rootView.findViewById(R.id.tv_all);
    this.tvBatch = rootView.findViewById(R.id.tv_batch);
    this.tvCartoon = rootView.findViewById(R.id.tv_cartoon);
    this.tvColor = rootView.findViewById(R.id.tv_color);
    this.tvCutout = rootView.findViewById(R.id.tv_cutout);
    this.tvFilter = rootView.findViewById(R.id.tv_filter);
    this.tvLight = rootView.findViewById(R.id.tv_light);
    this.tvMosaic = rootView.findViewById(R.id.tv_mosaic);
    this.tvPortrait = rootView.findViewById(R.id.tv_portrait);
    this.tvSky = rootView.findViewById(R.id.tv_sky);
    this.tvTypeOne = rootView.findViewById(R.id.tv_type_one);
    this.tvVideo = rootView.findViewById(R.id.tv_video);
  }

  /**
   * Returns the root handed to the constructor, not a fresh lookup.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
