/*
 * The activity fills a view holder after setContentView, sizes a status-bar spacer and shows the
 * yearly price. It wires five click areas to shared dispatcher classes, each given a number that
 * selects its branch. It listens on EventBus from onCreate to onDestroy and closes itself when a
 * billing success event arrives. One loading dialog is created on first use and reused by
 * showLoading and hideLoading.
 */
package com.velnoza.enhancefox.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import analytics.AnalyticsHelper;
import com.velnoza.enhancefox.model.event.BillingSuccessEvent;
import app.listeners.ClickHandler;
import app.listeners.ClickRouter;
import app.listeners.ClickRouter2;
import app.listeners.DispatchRunnable;
import app.listeners.TaskRunner2;
import app.listeners.ViewClickDispatcher;
import app.listeners.ViewClickDispatcher2;
import app.util3.MmkvPrefs;
import dialog.LoadingDialog;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.dialog.FailToRestoreDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The purchase page shown from the splash: the pro features and one yearly plan. The clipboard
 * share-code check of BaseActivity is skipped here.
 */
public class SplashPurchaseActivity extends BaseActivity {
    /**
     * Raised in each onCreate; the shown code never lowers it.
     */
    public static int instanceCount;

    /**
     * Built after setContentView, because each lookup searches the current content view. An id
     * missing from the layout leaves its field null.
     */
    public static final class Views {
        public final ImageView topImage;
        public final View statusBarSpace;
        public final TextView tvFeature1, tvFeature2, tvFeature3, tvFeature4, tvFeature5, tvFeature6, tvFeature7, tvFeature8;
        public final RelativeLayout btnContinue;
        public final TextView priceText;

        Views(Activity a) {
            topImage = a.findViewById(R.id.iv_splash_purchase_top);
            statusBarSpace = a.findViewById(R.id.v_status_bar_space);
            tvFeature1 = a.findViewById(R.id.tv_feature_1);
            tvFeature2 = a.findViewById(R.id.tv_feature_2);
            tvFeature3 = a.findViewById(R.id.tv_feature_3);
            tvFeature4 = a.findViewById(R.id.tv_feature_4);
            tvFeature5 = a.findViewById(R.id.tv_feature_5);
            tvFeature6 = a.findViewById(R.id.tv_feature_6);
            tvFeature7 = a.findViewById(R.id.tv_feature_7);
            tvFeature8 = a.findViewById(R.id.tv_feature_8);
            btnContinue = a.findViewById(R.id.rl_splash_continue);
            priceText = a.findViewById(R.id.tv_splash_price);
        }
    }

    public Views binding;
    /**
     * Also the key under which MmkvPrefs holds the cached price string.
     */
    public String productId = "com.velnoza.enhancefox.yearly20210802";
    public FailToRestoreDialog failToRestoreDialog;
    public LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_purchase);
        binding = new Views(this);
        // The matching unregister is in onDestroy, so billing events arrive only while this page
        // exists.
        EventBus.getDefault().register(this);
        instanceCount++;

        // The cast requires the spacer's parent to be a RelativeLayout. Its height becomes
        // BaseApplication.counterM pixels.
        RelativeLayout.LayoutParams spaceParams = (RelativeLayout.LayoutParams) binding.statusBarSpace.getLayoutParams();
        spaceParams.height = BaseApplication.counterM;
        binding.statusBarSpace.setLayoutParams(spaceParams);
        new TaskRunner2(this, 2).run();
        // The post defers kind 5 to a later turn of the main thread, after onCreate has returned.
        binding.tvFeature1.post(new DispatchRunnable(this, 5));
        // With nothing cached under productId, the text reads as the yearly label, then " · ",
        // then "$18.99".
        binding.priceText.setText(getString(R.string.purchase_activity_yearly) + " · "
                + MmkvPrefs.getString2(productId, "$18.99"));

        binding.btnContinue.setOnClickListener(new ViewClickDispatcher2(this, 13));
        findViewById(R.id.iv_purchase_close).setOnClickListener(new ClickRouter2(this, 12));
        findViewById(R.id.tv_purchase_privacy).setOnClickListener(new ClickHandler(this, 11));
        findViewById(R.id.tv_purchase_agreement).setOnClickListener(new ViewClickDispatcher(this, 10));
        findViewById(R.id.tv_purchase_restore).setOnClickListener(new ClickRouter(this, 11));
        AnalyticsHelper.logEventWithValue("闪屏内购页_B版_进入", "3.6");
    }

    /** The owned-purchase query answered; the continue tap has already opened the purchase sheet. */
    public final void showPurchase() {
        // Only the loader is dismissed here.
        hideLoading();
    }

    public final void showLoading() {
        // Created on first use, then shown again on later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public final void hideLoading() {
        // With no dialog, or with a dialog already hidden, this does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The event is delivered on the main thread, so finish runs there. The check skips finish when
     * the page is already closing or destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingSuccessEvent(BillingSuccessEvent event) {
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
