/*
 * Binds the purchase screen's views into PurchaseActivity's fields and routes four buttons
 * (monthly, yearly, forever, unlock) to the activity's onViewClick. The constructor looks up every
 * view under the given root, and unbind undoes it by nulling those fields and detaching the click
 * listeners. The binder keeps the target and the four clickable views between the two calls so
 * that unbind can reach them. Binding must happen on the UI thread, and unbind may be called only
 * once per binder.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.AutoPollRecyclerView;

public class PurchaseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the "already cleared" marker. A second unbind sees null here
   * and throws.
   */
  private PurchaseActivity target;
  /**
   * The four button views are kept only so unbind can remove their click listeners. The activity's
   * own fields are nulled separately.
   */
  private View monthlyButton;
  private View yearlyButton;
  private View foreverButton;
  private View unlockButton;

  @UiThread
  public PurchaseActivity_ViewBinding(PurchaseActivity target, View view) {
    this.target = target;

    target.tvHighPrice = Utils.findRequiredViewAsType(view, R.id.tvHighPrice, "field 'tvHighPrice'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(view, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
    target.tvTermsOfUse = Utils.findRequiredViewAsType(view, R.id.tv_terms_of_use, "field 'tvTermsOfUse'", TextView.class);
    target.tvFailtoRestore = Utils.findRequiredViewAsType(view, R.id.tv_fail_to_restore, "field 'tvFailtoRestore'", TextView.class);
    target.tvBottomInfo = Utils.findRequiredViewAsType(view, R.id.tv_bottom_info, "field 'tvBottomInfo'", TextView.class);
    target.vp2Video = Utils.findRequiredViewAsType(view, R.id.vp2_video, "field 'vp2Video'", ViewPager2.class);
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", AutoPollRecyclerView.class);
    target.tvMonthly = Utils.findRequiredViewAsType(view, R.id.tv_monthly, "field 'tvMonthly'", TextView.class);
    target.tvMonthly2 = Utils.findRequiredViewAsType(view, R.id.tv_monthly2, "field 'tvMonthly2'", TextView.class);
    target.tvYearly = Utils.findRequiredViewAsType(view, R.id.tv_yearly, "field 'tvYearly'", TextView.class);
    target.tvForever = Utils.findRequiredViewAsType(view, R.id.tv_forever, "field 'tvForever'", TextView.class);
    target.tvYearly2 = Utils.findRequiredViewAsType(view, R.id.tv_yearly2, "field 'tvYearly2'", TextView.class);
    target.tvOldYearPrice = Utils.findRequiredViewAsType(view, R.id.tvOldYearPrice, "field 'tvOldYearPrice'", TextView.class);
    // The description names both the field and the method because this one view fills btnMonthly
    // and also triggers onViewClick.
    View monthlyView = Utils.findRequiredView(view, R.id.btn_monthly, "field 'btnMonthly' and method 'onViewClick'");
    // castView checks that the view found above is a RelativeLayout before it is stored in the
    // activity field.
    target.btnMonthly = Utils.castView(monthlyView, R.id.btn_monthly, "field 'btnMonthly'", RelativeLayout.class);
    monthlyButton = monthlyView;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled. Two rapid taps, even on different buttons, reach onViewClick once.
    monthlyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four buttons call the same handler, so the activity has to tell them apart from v,
        // for example by its id.
        target.onViewClick(v);
      }
    });
    View yearlyView = Utils.findRequiredView(view, R.id.btn_yearly, "field 'btnYearly' and method 'onViewClick'");
    target.btnYearly = Utils.castView(yearlyView, R.id.btn_yearly, "field 'btnYearly'", RelativeLayout.class);
    yearlyButton = yearlyView;
    yearlyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    View foreverView = Utils.findRequiredView(view, R.id.btn_forever, "field 'btnForever' and method 'onViewClick'");
    target.btnForever = Utils.castView(foreverView, R.id.btn_forever, "field 'btnForever'", RelativeLayout.class);
    foreverButton = foreverView;
    foreverView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    View unlockView = Utils.findRequiredView(view, R.id.btn_unlock, "field 'btnUnlock' and method 'onViewClick'");
    target.btnUnlock = Utils.castView(unlockView, R.id.btn_unlock, "field 'btnUnlock'", RelativeLayout.class);
    unlockButton = unlockView;
    // The unlock button is wired like the three plan buttons and shares the same debounce and the
    // same handler.
    unlockView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.ivMonthlySelect = Utils.findRequiredViewAsType(view, R.id.iv_monthly_select, "field 'ivMonthlySelect'", ImageView.class);
    target.ivYearlySelect = Utils.findRequiredViewAsType(view, R.id.iv_yearly_select, "field 'ivYearlySelect'", ImageView.class);
    target.ivForeverSelect = Utils.findRequiredViewAsType(view, R.id.iv_forever_select, "field 'ivForeverSelect'", ImageView.class);
    target.tvYearlyTip = Utils.findRequiredViewAsType(view, R.id.tv_yearly_tip, "field 'tvYearlyTip'", TextView.class);
    target.tvForeverTip = Utils.findRequiredViewAsType(view, R.id.tv_forever_tip, "field 'tvForeverTip'", TextView.class);
    target.tabPointsView = Utils.findRequiredViewAsType(view, R.id.tabPointsView, "field 'tabPointsView'", LinearLayout.class);
    // The field name differs from the id here: the layout's tv_forever2 fills tvForeverBottom.
    target.tvForeverBottom = Utils.findRequiredViewAsType(view, R.id.tv_forever2, "field 'tvForeverBottom'", TextView.class);
    target.ivNewYearBg = Utils.findRequiredViewAsType(view, R.id.iv_new_year_bg, "field 'ivNewYearBg'", ImageView.class);
    target.llProCardTips = Utils.findRequiredViewAsType(view, R.id.ll_pro_card_tips, "field 'llProCardTips'", LinearLayout.class);
    target.btnProCardTips = Utils.findRequiredViewAsType(view, R.id.btn_pro_card_tips, "field 'btnProCardTips'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseActivity target = this.target;
    // The binding is one-shot: after the first unbind every further call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a call that re-enters fails on the
    // check above.
    this.target = null;

    target.tvHighPrice = null;
    target.ivBack = null;
    target.tvPrivacyPolicy = null;
    target.tvTermsOfUse = null;
    target.tvFailtoRestore = null;
    target.tvBottomInfo = null;
    target.vp2Video = null;
    target.recyclerView = null;
    target.tvMonthly = null;
    target.tvMonthly2 = null;
    target.tvYearly = null;
    target.tvForever = null;
    target.tvYearly2 = null;
    target.tvOldYearPrice = null;
    target.btnMonthly = null;
    target.btnYearly = null;
    target.btnForever = null;
    target.btnUnlock = null;
    target.ivMonthlySelect = null;
    target.ivYearlySelect = null;
    target.ivForeverSelect = null;
    target.tvYearlyTip = null;
    target.tvForeverTip = null;
    target.tabPointsView = null;
    target.tvForeverBottom = null;
    target.ivNewYearBg = null;
    target.llProCardTips = null;
    target.btnProCardTips = null;

    // Setting the listener to null drops the anonymous listener that captures target. The
    // reference is nulled after its listener is cleared, so each button is touched in that order.
    monthlyButton.setOnClickListener(null);
    monthlyButton = null;
    yearlyButton.setOnClickListener(null);
    yearlyButton = null;
    foreverButton.setOnClickListener(null);
    foreverButton = null;
    unlockButton.setOnClickListener(null);
    unlockButton = null;
  }
}
