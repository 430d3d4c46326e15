/*
 * Builds purchase page B with two plan options: a yearly plan with a trial and a weekly plan.
 * onCreate sets up a banner pager with its own timer and labels both options with their stored
 * prices. The first option's click is handled inline: it clears both options through resetTabs,
 * then marks the first one. performClick runs that handler once so the first option starts
 * selected. purchase forwards a sku to PurchaseCActivity.buy, so it gets the same network and
 * billing checks. The page registers with EventBus in onCreate, finishes on a BillingSuccessEvent,
 * and cancels the timer and unregisters in onDestroy.
 */
package com.velnoza.enhancefox.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import analytics.AnalyticsHelper;
import com.velnoza.enhancefox.model.event.BillingSuccessEvent;
import app.listeners.ClickHandler;
import app.listeners.PageAutoScrollTimer;
import app.listeners.PurchaseAgreementClickListener;
import app.listeners.PurchaseBannerAdapter3;
import app.listeners.PurchaseClickListener4;
import app.listeners.PurchaseTestPageListener;
import app.listeners.ViewClickDispatcher;
import app.listeners.ViewClickDispatcher2;
import app.util3.MmkvPrefs;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.dialog.FailToRestoreDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Purchase page B of BillingExperiment: three turning banners and two plans, the yearly plan with
 * a free trial (first) and the weekly plan (second, selectableTab).
 */
public class PurchaseTestBActivity extends BaseActivity {

    public static final class Views {
        public final ViewPager viewPager;
        public final TextView firstOption;
        public final TextView secondOption;
        public final TextView selectableTab;
        public final TextView tvContinue;

        Views(Activity a) {
            viewPager = a.findViewById(R.id.vp_purchase_banner);
            firstOption = a.findViewById(R.id.tv_option_first);
            secondOption = a.findViewById(R.id.tv_option_second);
            // selectableTab is the same TextView as secondOption.
            selectableTab = secondOption;
            tvContinue = a.findViewById(R.id.tv_purchase_continue);
        }
    }

    public Views binding;
    /**
     * The first sku has the same string as PurchaseTestAActivity.TRIAL_SKU and the second the same
     * as PurchaseCActivity.WEEKLY_SKU. Each is also the key for its stored price.
     */
    public String firstOptionSku = "com.velnoza.enhancefox.yearlysubscriptionwithfreetrial";
    public String secondOptionSku = "com.velnoza.enhancefox.weekly";
    public FailToRestoreDialog failToRestoreDialog;
    public CountDownTimer autoScrollTimer;
    public long tickElapsed;
    public long pageInterval = 4000L;
    public int currentPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_test_b);
        binding = new Views(this);
        EventBus.getDefault().register(this);

        binding.viewPager.setAdapter(new PurchaseBannerAdapter3(this));
        binding.viewPager.addOnPageChangeListener(new PurchaseTestPageListener(this));
        autoScrollTimer = new PageAutoScrollTimer(this);
        autoScrollTimer.start();

        // Each label reads "plan · price", with "$18.99" and "$1.99" passed as the defaults to the
        // stored lookups.
        binding.firstOption.setText(getString(R.string.purchase_activity_yearly) + " · "
                + MmkvPrefs.getString2(firstOptionSku, "$18.99"));
        binding.secondOption.setText(getString(R.string.purchase_activity_weekly) + " · "
                + MmkvPrefs.getString2(secondOptionSku, "$1.99"));
        // Does nothing when the first option is already selected. Otherwise it clears both
        // options, then marks the first and gives it the selected background.
        binding.firstOption.setOnClickListener(v -> {
            if (!binding.firstOption.isSelected()) {
                resetTabs();
                binding.firstOption.setSelected(true);
                binding.firstOption.setBackgroundResource(R.drawable.purchase_tab_selected);
            }
        });
        binding.secondOption.setOnClickListener(new PurchaseClickListener4(this, 1));
        // Must come after the listener at 716 is set; performClick before that would find no
        // listener and leave both options unselected.
        binding.firstOption.performClick();

        binding.tvContinue.setOnClickListener(new ViewClickDispatcher(this, 8));
        findViewById(R.id.iv_purchase_close).setOnClickListener(new ClickHandler(this, 9));
        findViewById(R.id.tv_purchase_privacy).setOnClickListener(new PurchaseClickListener4(this, 0));
        findViewById(R.id.tv_purchase_agreement).setOnClickListener(new PurchaseAgreementClickListener(this, 0));
        findViewById(R.id.tv_purchase_restore).setOnClickListener(new ViewClickDispatcher2(this, 11));
        AnalyticsHelper.logEventWithValue("普通内购页_B版_进入", "3.6");
    }

    /**
     * Clears both the selection marks and the backgrounds, so no option looks selected until one
     * is marked again.
     */
    public final void resetTabs() {
        binding.firstOption.setSelected(false);
        binding.secondOption.setSelected(false);
        binding.firstOption.setBackground(null);
        binding.secondOption.setBackground(null);
    }

    /** Buys the selected plan. */
    public final void launchPurchase() {
        // Invokes a PurchaseAgreementClickListener built with 1 directly, passing the continue
        // view as the clicked view.
        new PurchaseAgreementClickListener(this, 1).onClick(binding.tvContinue);
    }

    public final void purchase(String sku) {
        // Goes through PurchaseCActivity.buy, so a missing network or billing service shows a
        // toast instead of starting the store flow.
        PurchaseCActivity.buy(this, sku);
    }

    public final void onClose() {
        // Logs page B's close event before finishing.
        AnalyticsHelper.logEventWithValue("普通内购页_B版_关闭", "3.6");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingSuccessEvent(BillingSuccessEvent event) {
        // Skips finish when the page is already closing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner timer and releases the bus's reference to this activity.
        autoScrollTimer.cancel();
        EventBus.getDefault().unregister(this);
    }
}
