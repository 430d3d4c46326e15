package com.velnoza.enhancefox.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import analytics.AnalyticsHelper;
import com.velnoza.enhancefox.model.event.BillingSuccessEvent;
import app.util3.LanguageUtil;
import app.util3.MmkvPrefs;
import dialog.LoadingDialog;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.PurchaseManager;
import common.ScreenUtils;
import com.velnoza.enhancefox.view.dialog.FailToRestoreDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;

/**
 * The purchase page shown from the splash: the pro features and one yearly plan. The clipboard
 * share-code check of BaseActivity is skipped here.
 */
public class SplashPurchaseActivity extends BaseActivity {
    public static int instanceCount;

    public static final class Views {
        public final ImageView topImage;
        public final View statusBarSpace;
        public final TextView tvFeature1, tvFeature2, tvFeature3, tvFeature4, tvFeature5, tvFeature6, tvFeature7, tvFeature8;
        public final TextView[] features;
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
            features = new TextView[]{tvFeature1, tvFeature2, tvFeature3, tvFeature4, tvFeature5, tvFeature6, tvFeature7, tvFeature8};
            btnContinue = a.findViewById(R.id.rl_splash_continue);
            priceText = a.findViewById(R.id.tv_splash_price);
        }
    }

    public Views binding;
    public String productId = "com.velnoza.enhancefox.yearly20210802";
    public FailToRestoreDialog failToRestoreDialog;
    public LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_purchase);
        binding = new Views(this);
        EventBus.getDefault().register(this);
        instanceCount++;

        RelativeLayout.LayoutParams spaceParams = (RelativeLayout.LayoutParams) binding.statusBarSpace.getLayoutParams();
        spaceParams.height = BaseApplication.counterM;
        binding.statusBarSpace.setLayoutParams(spaceParams);
        sizeContinueButton();
        binding.tvFeature1.post(this::alignFeatures);
        binding.priceText.setText(getString(R.string.purchase_activity_yearly) + " · "
                + MmkvPrefs.getString2(productId, "$18.99"));

        binding.btnContinue.setOnClickListener(v -> {
            AnalyticsHelper.logEventWithValue("闪屏内购页_B版_continue", "3.6");
            showLoading();
            // The owned-purchase query runs first; the purchase sheet follows whether or not the
            // store could be asked (buy tells the user when it cannot).
            PurchaseManager.querySubscriptions(Collections.singletonList(productId),
                    success -> runOnUiThread(this::showPurchase));
        });
        findViewById(R.id.iv_purchase_close).setOnClickListener(v -> {
            if (!isFinishing()) {
                finish();
                AnalyticsHelper.logEventWithValue("闪屏内购页_B版_关闭", "3.6");
            }
        });
        findViewById(R.id.tv_purchase_privacy).setOnClickListener(v ->
                PurchaseTestBActivity.openLink(this, "https://www.appmaker.example/privacy.html"));
        findViewById(R.id.tv_purchase_agreement).setOnClickListener(v ->
                PurchaseTestBActivity.openLink(this, "https://www.app-vendor.example/agreement.html"));
        findViewById(R.id.tv_purchase_restore).setOnClickListener(v -> {
            AnalyticsHelper.logEventWithValue("恢复购买_点击", "1.3");
            if (failToRestoreDialog == null) {
                failToRestoreDialog = new FailToRestoreDialog(this);
            }
            failToRestoreDialog.show();
        });
        AnalyticsHelper.logEventWithValue("闪屏内购页_B版_进入", "3.6");
    }

    /** The continue button is sized for the language: Chinese short, Japanese and others wider. */
    public final void sizeContinueButton() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.btnContinue.getLayoutParams();
        if (LanguageUtil.languageType == 0) {
            lp.height = ScreenUtils.dp2px(54.0f);
            lp.width = ScreenUtils.dp2px(220.0f);
        } else if (LanguageUtil.languageType == 2) {
            lp.height = ScreenUtils.dp2px(40.0f);
            lp.width = ScreenUtils.dp2px(154.0f);
        } else {
            lp.height = ScreenUtils.dp2px(40.0f);
            lp.width = ScreenUtils.dp2px(300.0f);
        }
        binding.btnContinue.setLayoutParams(lp);
    }

    /** All feature lines start at one left margin that centres the widest line. */
    public final void alignFeatures() {
        int widest = 0;
        for (TextView feature : binding.features) {
            widest = Math.max(widest, feature.getMeasuredWidth());
        }
        int leftMargin = (BaseApplication.counterK - widest) / 2;
        for (TextView feature : binding.features) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) feature.getLayoutParams();
            lp.leftMargin = leftMargin;
            feature.setLayoutParams(lp);
        }
    }

    /** Opens the store's purchase sheet for the plan. */
    public final void showPurchase() {
        hideLoading();
        PurchaseCActivity.buy(this, productId);
    }

    public final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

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
