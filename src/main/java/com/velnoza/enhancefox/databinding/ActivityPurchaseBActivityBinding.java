/*
 * Collects the thirty-five children of activity_purchase_b_activity into fields, so the purchase
 * screen can reach them without searching the tree. inflate creates the root without a parent and
 * passes it to bind. bind looks up each id and then calls the constructor, or throws
 * NullPointerException naming the first id not found. Fields, constructor parameters and lookups
 * all run in alphabetical order of the field names, and bind passes every view by position. The
 * three lists must therefore stay in step when a view is added or removed.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.R;

/**
 * Holds the views of the B purchase page: the banner pager with its indicator, the feature list,
 * the four plan tabs with prices and the purchase, restore and policy buttons.
 */
public final class ActivityPurchaseBActivityBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to RelativeLayout; it has no id lookup of its own.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bannerLayout;

  /**
   * btnClose is an ImageView while btnPayment and btnPurchase are TextViews. Each is bound from
   * its own id, so they are three separate click targets.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnPayment;

  @NonNull
  public final TextView btnPurchase;

  @NonNull
  public final RelativeLayout featureContainer;

  @NonNull
  public final LinearLayout featureLayout;

  @NonNull
  public final TextView featureTitle;

  @NonNull
  public final LinearLayout indicatorLayout;

  /**
   * ll1, ll2 and ll3 are bound from ids of the same names. They must be LinearLayouts in the
   * layout, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final LinearLayout ll3;

  /**
   * One selector ImageView per plan. Nothing in this class links a selector to its tab, so keeping
   * their states in step is up to the code that uses the binding.
   */
  @NonNull
  public final ImageView selectorHalfYear;

  @NonNull
  public final ImageView selectorMonthly;

  @NonNull
  public final ImageView selectorWeekly;

  @NonNull
  public final ImageView selectorYearly;

  /**
   * The plan tabs are RelativeLayouts bound from tab_half_year, tab_monthly, tab_weekly and
   * tab_yearly. They are the containers, separate from the selector images above.
   */
  @NonNull
  public final RelativeLayout tabHalfYear;

  @NonNull
  public final RelativeLayout tabMonthly;

  @NonNull
  public final RelativeLayout tabWeekly;

  @NonNull
  public final RelativeLayout tabYearly;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvBottomInfo;

  @NonNull
  public final TextView tvDiscount;

  /**
   * Each plan has its own price TextView: half-year, monthly, weekly and yearly. They sit
   * alphabetically among the other tv fields rather than grouped together.
   */
  @NonNull
  public final TextView tvHalfYearPrice;

  @NonNull
  public final TextView tvMonthFreeTrial;

  @NonNull
  public final TextView tvMonthlyPrice;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWeeklyPrice;

  @NonNull
  public final TextView tvYearlyInfo;

  @NonNull
  public final TextView tvYearlyPrice;

  @NonNull
  public final TextView tvYearlyTip;

  /**
   * Typed as androidx.viewpager.widget.ViewPager, so the layout must use that class at view_pager.
   * A ViewPager2 there would fail the cast in bind, since it does not extend ViewPager.
   */
  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TextView yearlyTag;

  /**
   * Eighteen of the parameters are TextViews, so swapping two of them in bind's call still
   * compiles but binds each field to the other's view. The order here must match bind argument for
   * argument.
   */
  public ActivityPurchaseBActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bannerLayout, @NonNull ImageView btnClose,
      @NonNull TextView btnPayment, @NonNull TextView btnPurchase,
      @NonNull RelativeLayout featureContainer, @NonNull LinearLayout featureLayout,
      @NonNull TextView featureTitle, @NonNull LinearLayout indicatorLayout,
      @NonNull LinearLayout ll1, @NonNull LinearLayout ll2, @NonNull LinearLayout ll3,
      @NonNull ImageView selectorHalfYear, @NonNull ImageView selectorMonthly,
      @NonNull ImageView selectorWeekly, @NonNull ImageView selectorYearly,
      @NonNull RelativeLayout tabHalfYear, @NonNull RelativeLayout tabMonthly,
      @NonNull RelativeLayout tabWeekly, @NonNull RelativeLayout tabYearly,
      @NonNull TextView tvAgreement, @NonNull TextView tvBottomInfo, @NonNull TextView tvDiscount,
      @NonNull TextView tvHalfYearPrice, @NonNull TextView tvMonthFreeTrial,
      @NonNull TextView tvMonthlyPrice, @NonNull TextView tvOriginalPrice,
      @NonNull TextView tvPrivacy, @NonNull TextView tvRestore, @NonNull TextView tvTitle,
      @NonNull TextView tvWeeklyPrice, @NonNull TextView tvYearlyInfo,
      @NonNull TextView tvYearlyPrice, @NonNull TextView tvYearlyTip, @NonNull ViewPager viewPager,
      @NonNull TextView yearlyTag) {
    this.rootView = rootView;
    this.bannerLayout = bannerLayout;
    this.btnClose = btnClose;
    this.btnPayment = btnPayment;
    this.btnPurchase = btnPurchase;
    this.featureContainer = featureContainer;
    this.featureLayout = featureLayout;
    this.featureTitle = featureTitle;
    this.indicatorLayout = indicatorLayout;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.selectorHalfYear = selectorHalfYear;
    this.selectorMonthly = selectorMonthly;
    this.selectorWeekly = selectorWeekly;
    this.selectorYearly = selectorYearly;
    this.tabHalfYear = tabHalfYear;
    this.tabMonthly = tabMonthly;
    this.tabWeekly = tabWeekly;
    this.tabYearly = tabYearly;
    this.tvAgreement = tvAgreement;
    this.tvBottomInfo = tvBottomInfo;
    this.tvDiscount = tvDiscount;
    this.tvHalfYearPrice = tvHalfYearPrice;
    this.tvMonthFreeTrial = tvMonthFreeTrial;
    this.tvMonthlyPrice = tvMonthlyPrice;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPrivacy = tvPrivacy;
    this.tvRestore = tvRestore;
    this.tvTitle = tvTitle;
    this.tvWeeklyPrice = tvWeeklyPrice;
    this.tvYearlyInfo = tvYearlyInfo;
    this.tvYearlyPrice = tvYearlyPrice;
    this.tvYearlyTip = tvYearlyTip;
    this.viewPager = viewPager;
    this.yearlyTag = yearlyTag;
  }

  @NonNull
  public static ActivityPurchaseBActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate: the root is not attached, and its layout_ attributes are not kept until
    // the caller adds getRoot() to a container.
    return bind(inflater.inflate(R.layout.activity_purchase_b_activity, null, false));
  }

  /**
   * Binds the children of an inflated activity_purchase_b_activity by id; throws NullPointerException naming the first
   * id that is missing.
   */
  @NonNull
  public static ActivityPurchaseBActivityBinding bind(@NonNull View rootView) {
    // Holds the id under lookup, so the message after the block names the one that failed.
    int id;
    // Each null result breaks out and skips the constructor call. Lookups run alphabetically by
    // field name, so the reported id is the first absent one in that order: btn_close is named
    // before yearly_tag if both are missing.
    missingId: {
      id = R.id.banner_layout;
      // findChildViewById returns a generic type, so each assignment casts. A view of the wrong
      // class throws ClassCastException at that line instead of the missing-id exception.
      RelativeLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_payment;
      TextView btnPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnPayment == null) {
        break missingId;
      }

      id = R.id.btn_purchase;
      TextView btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.feature_container;
      RelativeLayout featureContainer = ViewBindings.findChildViewById(rootView, id);
      if (featureContainer == null) {
        break missingId;
      }

      id = R.id.feature_layout;
      LinearLayout featureLayout = ViewBindings.findChildViewById(rootView, id);
      if (featureLayout == null) {
        break missingId;
      }

      id = R.id.feature_title;
      TextView featureTitle = ViewBindings.findChildViewById(rootView, id);
      if (featureTitle == null) {
        break missingId;
      }

      id = R.id.indicator_layout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll2;
      LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.ll3;
      LinearLayout ll3 = ViewBindings.findChildViewById(rootView, id);
      if (ll3 == null) {
        break missingId;
      }

      id = R.id.selector_half_year;
      ImageView selectorHalfYear = ViewBindings.findChildViewById(rootView, id);
      if (selectorHalfYear == null) {
        break missingId;
      }

      id = R.id.selector_monthly;
      ImageView selectorMonthly = ViewBindings.findChildViewById(rootView, id);
      if (selectorMonthly == null) {
        break missingId;
      }

      id = R.id.selector_weekly;
      ImageView selectorWeekly = ViewBindings.findChildViewById(rootView, id);
      if (selectorWeekly == null) {
        break missingId;
      }

      id = R.id.selector_yearly;
      ImageView selectorYearly = ViewBindings.findChildViewById(rootView, id);
      if (selectorYearly == null) {
        break missingId;
      }

      id = R.id.tab_half_year;
      RelativeLayout tabHalfYear = ViewBindings.findChildViewById(rootView, id);
      if (tabHalfYear == null) {
        break missingId;
      }

      id = R.id.tab_monthly;
      RelativeLayout tabMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tabMonthly == null) {
        break missingId;
      }

      id = R.id.tab_weekly;
      RelativeLayout tabWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tabWeekly == null) {
        break missingId;
      }

      id = R.id.tab_yearly;
      RelativeLayout tabYearly = ViewBindings.findChildViewById(rootView, id);
      if (tabYearly == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_bottom_info;
      TextView tvBottomInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomInfo == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_half_year_price;
      TextView tvHalfYearPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvHalfYearPrice == null) {
        break missingId;
      }

      id = R.id.tv_month_free_trial;
      TextView tvMonthFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthFreeTrial == null) {
        break missingId;
      }

      id = R.id.tv_monthly_price;
      TextView tvMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_weekly_price;
      TextView tvWeeklyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvWeeklyPrice == null) {
        break missingId;
      }

      id = R.id.tv_yearly_info;
      TextView tvYearlyInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyInfo == null) {
        break missingId;
      }

      id = R.id.tv_yearly_price;
      TextView tvYearlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyPrice == null) {
        break missingId;
      }

      id = R.id.tv_yearly_tip;
      TextView tvYearlyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyTip == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.yearly_tag;
      TextView yearlyTag = ViewBindings.findChildViewById(rootView, id);
      if (yearlyTag == null) {
        break missingId;
      }
      // Reached only when all thirty-five lookups succeed. The root cast to RelativeLayout happens
      // here, after the children are found.
      return new ActivityPurchaseBActivityBinding((RelativeLayout) rootView, bannerLayout, btnClose,
          btnPayment, btnPurchase, featureContainer, featureLayout, featureTitle, indicatorLayout, ll1,
          ll2, ll3, selectorHalfYear, selectorMonthly, selectorWeekly, selectorYearly, tabHalfYear,
          tabMonthly, tabWeekly, tabYearly, tvAgreement, tvBottomInfo, tvDiscount, tvHalfYearPrice,
          tvMonthFreeTrial, tvMonthlyPrice, tvOriginalPrice, tvPrivacy, tvRestore, tvTitle,
          tvWeeklyPrice, tvYearlyInfo, tvYearlyPrice, tvYearlyTip, viewPager, yearlyTag);
    }
    // getResourceName turns the failing id into its full package:id/entry name, which becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the root as View; rootView keeps its RelativeLayout type for callers that need it.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
