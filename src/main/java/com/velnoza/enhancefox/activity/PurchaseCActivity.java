/*
 * Builds purchase page C and turns the user's plan choice into a store purchase. onCreate finds
 * the views, registers with EventBus, adds five indicator dots, starts the banner on item 1 with
 * an auto-scroll timer, labels each plan with its stored price and preselects the yearly plan.
 * Plan tabs go through selectTab, which clears every mark and background before marking one.
 * startPurchase reads which option is marked and passes its sku to buy, which checks the network
 * and billing readiness first. A BillingSuccessEvent closes the page, and onDestroy cancels the
 * timer and unregisters from the bus.
 */
package com.velnoza.enhancefox.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import analytics.AnalyticsHelper;
import app.billing.BillingManager;
import app.dialog2.PurchaseDialog;
import app.dialog2.VipCardTipDialog;
import com.velnoza.enhancefox.model.event.BillingSuccessEvent;
import app.listeners.CarouselTimer;
import app.listeners.PurchaseBannerAdapter;
import app.listeners.PurchaseClickListener5;
import app.listeners.PurchaseClickListener6;
import app.listeners.PurchaseClickListener7;
import app.listeners.PurchaseClickListener8;
import app.listeners.PurchasePageChangeListener;
import app.listeners.RestoreClickListener;
import app.util3.MmkvPrefs;
import app.util3.NetworkUtil;
import app.util3.ToastHelper;
import app.util3.ToastUtil;
import dialog.LoadingDialog;

import com.velnoza.enhancefox.MyApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.view.dialog.FailToRestoreDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase page C, the default of BillingExperiment: a looping banner (pages 1-5, with copies of
 * 5 and 1 at both ends), five plans and a continue button that buys the selected plan through the
 * billing code. Only the store's purchase report unlocks anything.
 */
public class PurchaseCActivity extends BaseActivity {
    /**
     * Static, so every instance shares it. onCreate copies it from MyApplication.purchasePageType,
     * and a value of 0 swaps yearlySku for another product.
     */
    public static int pageType;
    public static int REQUEST_CODE;

    /**
     * Each sku is the key for the stored price in showPrice and also the product passed to buy, so
     * both uses change together.
     */
    public static final String WEEKLY_SKU = "com.velnoza.enhancefox.weekly";
    public static final String MONTHLY_SKU = "com.velnoza.enhancefox.monthly20210802";
    public static final String HALF_YEAR_SKU = "com.velnoza.enhancefox.6monthssubscription";

    /** The page's views. tabView, tabBackground and tagView belong to the lifetime plan. */
    public static final class Views {
        public final ViewPager viewPager;
        public final LinearLayout indicatorLayout;
        public final TextView weeklyOption, monthlyOption, halfYearOption, yearlyOption, tabView, lifetimeOption;
        public final View weeklyTab, monthlyTab, halfYearTab, yearlyTab, tabBackground;
        public final TextView discountTag, tipView, tagView;

        Views(Activity a) {
            viewPager = a.findViewById(R.id.vp_purchase_banner);
            indicatorLayout = a.findViewById(R.id.ll_purchase_indicator);
            weeklyOption = a.findViewById(R.id.tv_option_weekly);
            monthlyOption = a.findViewById(R.id.tv_option_monthly);
            halfYearOption = a.findViewById(R.id.tv_option_half_year);
            yearlyOption = a.findViewById(R.id.tv_option_yearly);
            tabView = a.findViewById(R.id.tv_option_lifetime);
            // lifetimeOption and tabView are the same TextView, so marking or reading one marks or
            // reads the other.
            lifetimeOption = tabView;
            weeklyTab = a.findViewById(R.id.rl_tab_weekly);
            monthlyTab = a.findViewById(R.id.rl_tab_monthly);
            halfYearTab = a.findViewById(R.id.rl_tab_half_year);
            yearlyTab = a.findViewById(R.id.rl_tab_yearly);
            tabBackground = a.findViewById(R.id.rl_tab_lifetime);
            discountTag = a.findViewById(R.id.tv_tag_discount);
            tipView = a.findViewById(R.id.tv_yearly_tip);
            tagView = a.findViewById(R.id.tv_tag_lifetime);
        }
    }

    public Views binding;
    /**
     * Not final because onCreate may replace it when pageType is 0. showPrice and startPurchase
     * read the current value, so the label and the purchase always use the same sku.
     */
    public String yearlySku = "com.velnoza.enhancefox.yearly20210802";
    public String lifetimeSku = "com.velnoza.enhancefox.onetimepurchasefor3years";
    /** The lifetime plan's tag; the tag shows only when it is set. */
    public String tagText;
    public PurchaseDialog purchaseDialog;
    public VipCardTipDialog vipCardTipDialog;
    public FailToRestoreDialog failToRestoreDialog;
    public LoadingDialog loadingDialog;
    /**
     * Created and started in onCreate and cancelled in onDestroy.
     */
    public CountDownTimer autoScroll;
    public long elapsedTime;
    /** Banner pages turn every 4 s. */
    public long switchInterval = 4000L;
    /**
     * Starts at 1 to match setCurrentItem(1), the first real page after the leading copy.
     */
    public int currentPage = 1;
    /**
     * One dot per real banner page, filled in onCreate. updateIndicator indexes it from 0 to 4.
     */
    public final List<ImageView> indicators = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_c);
        binding = new Views(this);
        // Without this registration onBillingSuccessEvent never runs. It is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        // Five dots, one for each real banner page. The selector drawable shows which dot is
        // marked.
        for (int i = 0; i < 5; i++) {
            ImageView dot = new ImageView(this);
            dot.setImageResource(R.drawable.selector_page_indicator_blue);
            indicators.add(dot);
            binding.indicatorLayout.addView(dot);
        }
        // Dot 0 matches pager item 1, the first real page.
        updateIndicator(0);
        binding.viewPager.setAdapter(new PurchaseBannerAdapter(this));
        binding.viewPager.addOnPageChangeListener(new PurchasePageChangeListener(this));
        // The pager starts on item 1 because item 0 is the copy of page 5.
        binding.viewPager.setCurrentItem(1);
        autoScroll = new CarouselTimer(this);
        autoScroll.start();

        // pageType must be read before the yearly showPrice call and before any purchase, because
        // both depend on yearlySku.
        pageType = MyApplication.purchasePageType;
        if (pageType == 0) {
            yearlySku = "com.velnoza.enhancefox.yearlysubscription";
        }
        // Each label reads "plan · price". The last argument is the default passed to the stored
        // lookup. For example, with nothing stored under MONTHLY_SKU, the monthly tab shows its
        // label followed by " · $4.99".
        showPrice(binding.weeklyOption, R.string.purchase_activity_weekly, WEEKLY_SKU, "$1.99");
        showPrice(binding.monthlyOption, R.string.purchase_activity_monthly, MONTHLY_SKU, "$4.99");
        showPrice(binding.halfYearOption, R.string.purchase_activity_half_yearly, HALF_YEAR_SKU, "$18.99");
        showPrice(binding.yearlyOption, R.string.purchase_activity_yearly, yearlySku, "$18.99");
        showPrice(binding.tabView, R.string.purchase_activity_twoyear, lifetimeSku, "$22.99");
        // tagText has to be set before selectTab at the end of onCreate, because
        // resetTabBackgrounds reads it to decide whether tagView shows. Set later, the lifetime
        // tag would stay hidden.
        tagText = getString(R.string.purchase_activity_twoyear_tip);

        binding.weeklyTab.setOnClickListener(new PurchaseClickListener5(this, 1));
        binding.monthlyTab.setOnClickListener(v -> selectTab(binding.monthlyOption, binding.monthlyTab));
        binding.halfYearTab.setOnClickListener(v -> selectTab(binding.halfYearOption, binding.halfYearTab));
        // The yearly tab shows tipView after selectTab because resetTabBackgrounds hides it. When
        // yearly is already selected, selectTab returns early and the tip is still made visible.
        binding.yearlyTab.setOnClickListener(v -> {
            selectTab(binding.yearlyOption, binding.yearlyTab);
            binding.tipView.setVisibility(View.VISIBLE);
        });
        binding.tabBackground.setOnClickListener(new PurchaseClickListener6(this, 1));
        // Yearly starts selected. This goes through selectTab directly rather than the tab's click
        // listener, so tipView stays hidden until the yearly tab is tapped.
        selectTab(binding.yearlyOption, binding.yearlyTab);

        findViewById(R.id.tv_purchase_continue).setOnClickListener(new PurchaseClickListener8(this, 2));
        findViewById(R.id.iv_purchase_close).setOnClickListener(new PurchaseClickListener8(this, 1));
        findViewById(R.id.tv_purchase_privacy).setOnClickListener(new PurchaseClickListener8(this, 0));
        findViewById(R.id.tv_purchase_agreement).setOnClickListener(new PurchaseClickListener7(this, 0));
        findViewById(R.id.tv_purchase_restore).setOnClickListener(new RestoreClickListener(this, 0));
        findViewById(R.id.tv_purchase_payment).setOnClickListener(new PurchaseClickListener5(this, 0));
        findViewById(R.id.tv_purchase_card_tip).setOnClickListener(new PurchaseClickListener6(this, 0));
        // Logs page C's entry event. closePage logs the matching close event with the same value.
        AnalyticsHelper.logEventWithValue("普通内购页_C版_进入", "3.6");
    }

    /** "Plan · price", the price as the store last reported it for sku. */
    public final void showPrice(TextView view, int planRes, String sku, String fallback) {
        view.setText(getString(planRes) + " · " + MmkvPrefs.getString2(sku, fallback));
    }

    /**
     * Returns early when the option is already marked, so its background is left alone. Otherwise
     * it clears all five marks and backgrounds and marks this option, which leaves it the only one
     * of the five selected. startPurchase relies on that.
     */
    public final void selectTab(TextView option, View tab) {
        if (option.isSelected()) {
            return;
        }
        setOtherTabSelected(false);
        resetTabBackgrounds();
        option.setSelected(true);
        tab.setBackgroundResource(R.drawable.purchase_tab_selected);
    }

    /** Sets every plan's selection mark. */
    public final void setOtherTabSelected(boolean selected) {
        binding.weeklyOption.setSelected(selected);
        binding.monthlyOption.setSelected(selected);
        binding.halfYearOption.setSelected(selected);
        binding.yearlyOption.setSelected(selected);
        binding.tabView.setSelected(selected);
    }

    /**
     * Sets all five marks at once, like setFirstTabSelected below.
     */
    public final void updateTabState(boolean selected) {
        setOtherTabSelected(selected);
    }

    public final void setFirstTabSelected(boolean selected) {
        setOtherTabSelected(selected);
    }

    /** Clears every plan's background and hides the plan tags. */
    public final void resetTabBackgrounds() {
        binding.weeklyTab.setBackground(null);
        binding.monthlyTab.setBackground(null);
        binding.halfYearTab.setBackground(null);
        binding.yearlyTab.setBackground(null);
        binding.tabBackground.setBackground(null);
        binding.tipView.setVisibility(View.GONE);
        // TextUtils.isEmpty treats both null and "" as empty, and either one hides the lifetime
        // tag.
        binding.tagView.setVisibility(TextUtils.isEmpty(tagText) ? View.GONE : View.VISIBLE);
        // The discount tag is shown again on every reset.
        binding.discountTag.setVisibility(View.VISIBLE);
    }

    /**
     * Only backgrounds and tags are reset here; the selection marks stay as they are.
     */
    public final void clearSelection() {
        resetTabBackgrounds();
    }

    /**
     * Like clearSelection, this only calls resetTabBackgrounds; no price text is rewritten.
     */
    public final void refreshPriceViews() {
        resetTabBackgrounds();
    }

    /** The dot of the banner page (0-4) is selected, the others not. */
    public final void updateIndicator(int position) {
        // A position outside 0-4 leaves every dot unselected.
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setSelected(i == position);
        }
    }

    public final List<String> getSkuList() {
        // Returns PurchaseManager.SUBSCRIPTION_SKUS as it is.
        return PurchaseManager.SUBSCRIPTION_SKUS;
    }

    /** Buys the selected plan (the continue button). */
    public final void startPurchase() {
        // With exactly one option marked, the order of these checks does not matter. With none
        // marked, nothing is bought.
        if (binding.monthlyOption.isSelected()) {
            purchase(MONTHLY_SKU);
        } else if (binding.yearlyOption.isSelected()) {
            purchase(yearlySku);
        } else if (binding.weeklyOption.isSelected()) {
            purchase(WEEKLY_SKU);
        } else if (binding.halfYearOption.isSelected()) {
            purchase(HALF_YEAR_SKU);
        } else if (binding.tabView.isSelected()) {
            purchase(lifetimeSku);
        }
    }

    public final void purchase(String sku) {
        // Dismisses any dialog left by showLoading before the store flow starts.
        hideLoading();
        buy(this, sku);
    }

    /**
     * Starts the store's purchase flow for sku; one-time skus as "inapp", the rest as "subs".
     * Nothing is granted here: the store's purchase update does that.
     */
    static void buy(Activity activity, String sku) {
        // The network is checked first and billing readiness second. Each failure shows its own
        // toast and returns without calling the store. PurchaseTestAActivity and
        // PurchaseTestBActivity also buy through this method.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastHelper.instance.showText(activity.getString(R.string.network_try_again));
            return;
        }
        // A single BillingManager instance, reached through InstanceHolder, serves every page that
        // calls buy.
        BillingManager billingManager = BillingManager.InstanceHolder.instance;
        if (!billingManager.isReady()) {
            ToastUtil.show(R.string.google_service_unavailable_tip);
            return;
        }
        billingManager.initiatePurchase(activity, sku, PurchaseManager.IN_APP_SKUS.contains(sku) ? "inapp" : "subs");
    }

    public final void showLoading() {
        // The dialog is created on first use and reused after that.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public final void hideLoading() {
        // The null check covers hideLoading running before showLoading, as purchase does.
        // isShowing limits dismiss to a dialog that is on screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public final void closePage() {
        // Logs page C's close event before finishing.
        AnalyticsHelper.logEventWithValue("普通内购页_C版_关闭", "3.6");
        finish();
    }

    public final void close() {
        closePage();
    }

    /** The store reported a purchase: the page has done its job. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingSuccessEvent(BillingSuccessEvent event) {
        // Skips finish when the page is already closing or destroyed, for example when the user
        // closed it just before the event arrived.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it does not keep running after the activity is gone. Unregistering
        // releases the bus's reference to this activity.
        autoScroll.cancel();
        EventBus.getDefault().unregister(this);
    }
}
