/*
 * Gathers the views of a purchase screen behind the ViewBinding interface, so callers can pass one
 * object instead of many separate view references. Unlike the other bindings here, it has no
 * inflate or bind factory. The constructor receives every view already found, and getRoot returns
 * the first of them. Nothing is looked up, checked or copied, so the object holds exactly the
 * views its caller passed, in the positions it passed them.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.LoadingView;
import com.velnoza.enhancefox.view.ProCardView;

/**
 * Holds the views of the pro-card purchase screen; PurchaseProActivity looks them up itself and
 * passes them in.
 */
public final class ActivityPurchaseProBinding implements ViewBinding {
  /**
   * This is the view getRoot returns, whatever the caller passes first. Nothing here checks that
   * it is the parent of the other views.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnPurchase;

  @NonNull
  public final RelativeLayout btnYearlyExtraCard;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAverageTips;

  @NonNull
  public final LoadingView lvAverageTips;

  @NonNull
  public final LoadingView lvPreCardPrice;

  @NonNull
  public final LoadingView lvYearlyExtraCard;

  @NonNull
  public final ProCardView proCard1;

  @NonNull
  public final ProCardView proCard2;

  @NonNull
  public final ProCardView proCard3;

  @NonNull
  public final ProCardView proCard4;

  @NonNull
  public final ProCardView proCard5;

  @NonNull
  public final ProCardView proCard6;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RelativeLayout topLoadingView;

  @NonNull
  public final TextView tvAverageTips;

  @NonNull
  public final TextView tvPreCardPrice;

  @NonNull
  public final TextView tvProTitle;

  @NonNull
  public final TextView tvPruchased;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvYearlyExtraCard;

  @NonNull
  public final TextView tvYearlyExtraCardTip;

  @NonNull
  public final RelativeLayout videoContainer;

  @NonNull
  public final ImageView vipCardTip;

  public ActivityPurchaseProBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnPurchase,
      @NonNull RelativeLayout btnYearlyExtraCard,
      @NonNull ImageView ivBack,
      @NonNull LinearLayout llAverageTips,
      @NonNull LoadingView lvAverageTips,
      @NonNull LoadingView lvPreCardPrice,
      @NonNull LoadingView lvYearlyExtraCard,
      @NonNull ProCardView proCard1,
      @NonNull ProCardView proCard2,
      @NonNull ProCardView proCard3,
      @NonNull ProCardView proCard4,
      @NonNull ProCardView proCard5,
      @NonNull ProCardView proCard6,
      @NonNull RelativeLayout rlTop,
      @NonNull RelativeLayout topLoadingView,
      @NonNull TextView tvAverageTips,
      @NonNull TextView tvPreCardPrice,
      @NonNull TextView tvProTitle,
      @NonNull TextView tvPruchased,
      @NonNull TextView tvRestore,
      @NonNull TextView tvYearlyExtraCard,
      @NonNull TextView tvYearlyExtraCardTip,
      @NonNull RelativeLayout videoContainer,
      @NonNull ImageView vipCardTip) {
    this.rootView = rootView;
    this.btnPurchase = btnPurchase;
    this.btnYearlyExtraCard = btnYearlyExtraCard;
    this.ivBack = ivBack;
    this.llAverageTips = llAverageTips;
    this.lvAverageTips = lvAverageTips;
    this.lvPreCardPrice = lvPreCardPrice;
    this.lvYearlyExtraCard = lvYearlyExtraCard;
    this.proCard1 = proCard1;
    this.proCard2 = proCard2;
    this.proCard3 = proCard3;
    this.proCard4 = proCard4;
    this.proCard5 = proCard5;
    this.proCard6 = proCard6;
    this.rlTop = rlTop;
    this.topLoadingView = topLoadingView;
    this.tvAverageTips = tvAverageTips;
    this.tvPreCardPrice = tvPreCardPrice;
    this.tvProTitle = tvProTitle;
    this.tvPruchased = tvPruchased;
    this.tvRestore = tvRestore;
    this.tvYearlyExtraCard = tvYearlyExtraCard;
    this.tvYearlyExtraCardTip = tvYearlyExtraCardTip;
    this.videoContainer = videoContainer;
    this.vipCardTip = vipCardTip;
  }

  /**
   * Satisfies ViewBinding by handing back rootView unchanged, so every call returns the same
   * instance.
   */
  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }
}
