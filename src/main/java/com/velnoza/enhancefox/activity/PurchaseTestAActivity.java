/*
 * Builds purchase page A, where a check box chooses between two yearly skus. onCreate sets up a
 * three-banner ViewPager with an auto-scroll timer, checks the box and writes the price line. The
 * continue button passes getProductId() to PurchaseCActivity.buy, so the box's state at click time
 * decides the product. refreshViews reads the same state, so the price line follows the box only
 * when it runs after the box changes. The page registers with EventBus in onCreate, finishes on a
 * BillingSuccessEvent, and cancels its timer and unregisters in onDestroy.
 */
package com.velnoza.enhancefox.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import analytics.AnalyticsHelper;
import com.velnoza.enhancefox.model.event.BillingSuccessEvent;
import app.listeners.ClickHandler;
import app.listeners.ClickRouter;
import app.listeners.ClickRouter2;
import app.listeners.PurchasePageListener;
import app.listeners.PurchaseTestTimer;
import app.listeners.ViewClickDispatcher2;
import app.util3.MmkvPrefs;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.dialog.FailToRestoreDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Purchase page A of BillingExperiment: three turning banners and one yearly plan, bought with or
 * without its free trial as the check box says.
 */
public class PurchaseTestAActivity extends BaseActivity {
    /**
     * TRIAL_SKU is chosen while the box is checked and YEARLY_SKU otherwise. YEARLY_SKU holds the
     * same string as page C's default yearlySku. Both also serve as keys for the stored price.
     */
    public static final String TRIAL_SKU = "com.velnoza.enhancefox.yearlysubscriptionwithfreetrial";
    public static final String YEARLY_SKU = "com.velnoza.enhancefox.yearly20210802";

    public static final class Views {
        public final ViewPager viewPager;
        /** Selected: the plan starts with the free trial. */
        public final ImageView checkView;
        public final TextView priceText;
        public final TextView trialText;

        Views(Activity a) {
            viewPager = a.findViewById(R.id.vp_purchase_banner);
            checkView = a.findViewById(R.id.iv_purchase_check);
            priceText = a.findViewById(R.id.tv_purchase_price);
            trialText = a.findViewById(R.id.tv_purchase_trial);
        }
    }

    /** The three banners, drawn as the page is built. */
    static final class BannerAdapter extends PagerAdapter {
        final int[] banners;

        /**
         * Takes varargs, so the page count is the number of drawable ids passed. Adding an id in
         * onCreate adds a page.
         */
        BannerAdapter(int... banners) {
            this.banners = banners;
        }

        @Override
        public int getCount() {
            return banners.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the ImageView that instantiateItem adds and returns, so the
            // views are matched by identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a new ImageView that fills the container and is center-cropped. Glide
            // loads the drawable into it.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(imageView).load(banners[position]).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view added by instantiateItem; without this, pages dropped by the pager
            // would stay in the container.
            container.removeView((View) object);
        }
    }

    public Views binding;
    public FailToRestoreDialog failToRestoreDialog;
    public CountDownTimer autoScroll;
    public long elapsedTime;
    public long switchInterval = 4000L;
    /** The banner the timer turned to last. */
    public int pageIndex;
    /** The banner on screen. */
    public int currentPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_test_a);
        binding = new Views(this);
        // Needed for onBillingSuccessEvent to run, and paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        binding.viewPager.setAdapter(new BannerAdapter(R.drawable.a_purchase_banner1,
                R.drawable.a_purchase_banner2, R.drawable.a_purchase_banner3));
        binding.viewPager.addOnPageChangeListener(new PurchasePageListener(this));
        autoScroll = new PurchaseTestTimer(this);
        autoScroll.start();

        // The box starts checked, so the default product is TRIAL_SKU. refreshViews runs
        // afterwards, so the first price line is the trial sku's.
        binding.checkView.setSelected(true);
        refreshViews();
        findViewById(R.id.ll_purchase_trial).setOnClickListener(new ClickHandler(this, 8));
        // getProductId is read when the button is clicked, not when the page is built.
        findViewById(R.id.tv_purchase_continue).setOnClickListener(v -> PurchaseCActivity.buy(this, getProductId()));
        findViewById(R.id.iv_purchase_close).setOnClickListener(new ViewClickDispatcher2(this, 10));
        findViewById(R.id.tv_purchase_agreement).setOnClickListener(new ClickRouter(this, 9));
        findViewById(R.id.tv_purchase_restore).setOnClickListener(new ClickRouter2(this, 10));
        // Logs page A's entry event. close logs the matching close event.
        AnalyticsHelper.logEventWithValue("普通内购页_A版_进入", "3.6");
    }

    public final String getProductId() {
        return binding.checkView.isSelected() ? TRIAL_SKU : YEARLY_SKU;
    }

    /** Shows the price of the plan the check box chose. */
    public final void refreshViews() {
        String sku = getProductId();
        // Both skus fall back to "$18.99", so with no stored prices the line reads the same
        // whichever way the box is set.
        binding.priceText.setText(getString(R.string.purchase_activity_yearly) + " · " + MmkvPrefs.getString2(sku, "$18.99"));
    }

    public final void close() {
        AnalyticsHelper.logEventWithValue("普通内购页_A版_关闭", "3.6");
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
        autoScroll.cancel();
        EventBus.getDefault().unregister(this);
    }
}
