/*
 * Drives a subscription purchase screen. onCreate reads cached prices and free-trial periods from
 * SpUtil, derives discount and per-month texts from them, builds a paged banner with dot
 * indicators, and selects the yearly tab. The four tab methods act as a radio group over the
 * selector views' selected flags, and purchaseSelectedPlan reads those flags to pick the product
 * id it hands to purchaseProduct. A PurchaseSuccessEvent received through EventBus closes the
 * screen, which is why registration in onCreate is paired with unregistration in onDestroy.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.MyApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.BillingConfig;
import com.velnoza.enhancefox.databinding.ActivityPurchaseBActivityBinding;
import com.velnoza.enhancefox.manager.AssetConfigManager;
import com.velnoza.enhancefox.manager.PurchaseStats;
import com.velnoza.enhancefox.manager.ProManager;
import com.velnoza.enhancefox.model.event.PurchaseSuccessEvent;
import app.billing.BillingManager;
import app.util3.HighlightTextUtil;
import util.ScreenUtils;
import com.velnoza.enhancefox.util.ProMode;
import util.SpUtil;
import com.velnoza.enhancefox.util.ToastUtils;
import com.velnoza.enhancefox.util.PeriodUtils;
import app.util3.ToastHelper;
import com.velnoza.enhancefox.view.dialog.FailToRestoreDialog;
import com.velnoza.enhancefox.view.dialog.PaymentDialog;
import com.velnoza.enhancefox.view.dialog.PaymentDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import lib.base.zip.ZipUtil;
import analytics.Analytics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseBActivity extends BaseActivity {

    /**
     * ARGB colour used by selectYearlyTab to highlight the yearly price inside its label.
     */
    private static int orangeColor = 0xFFFF9E21;

    ActivityPurchaseBActivityBinding binding;

    private List<ImageView> indicatorViews;

    /**
     * Supplies the format strings for the month and year free-trial texts; taken from
     * AssetConfigManager in onCreate.
     */
    private BillingConfig billingConfig;

    private String fromSource;

    private PaymentDialog paymentDialog;
    private FailToRestoreDialog restoreDialog;
    GoogleSignInAccount googleAccount;

    private String weeklyPrice;
    private String monthlyPrice;
    private String halfYearPrice;
    private String lifetimePrice;

    /**
     * Extra "MainactivityType" from the launching intent, -1 when absent; passed to PurchaseStats
     * and combined with the source to choose an analytics event.
     */
    private int mainActivityType = -1;
    /**
     * The default here is replaced in onCreate according to planType, and the chosen id is used
     * both for the yearly price lookup and for the yearly purchase.
     */
    private String yearlyProductId = "com.velnoza.enhancefox.yearly20210802";
    /**
     * These three display values keep their defaults unless the price parsing in onCreate
     * succeeds, in which case they are overwritten with figures derived from the cached prices.
     */
    private String originalPriceText = "$119.76";
    private String discountPercent = "85%";
    private String monthlyEquivalentPrice = "$1.58";

    /**
     * Widens the dot at the given position to 20dp and shrinks all others to 5dp, all 5dp tall
     * with 3dp side margins; a position outside the list leaves every dot small.
     */
    final void highlightIndicator(int position) {
        int small = ZipUtil.dp2px(5);
        int big = ZipUtil.dp2px(20);
        int side = ZipUtil.dp2px(3);

        // Fresh LayoutParams objects are built on every call, and one instance is shared by all
        // unselected dots.
        LinearLayout.LayoutParams smallParams = new LinearLayout.LayoutParams(small, ZipUtil.dp2px(5));
        smallParams.leftMargin = side;
        smallParams.rightMargin = side;

        LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(big, ZipUtil.dp2px(5));
        bigParams.leftMargin = side;
        bigParams.rightMargin = side;
        for (int i = 0; i < indicatorViews.size(); i++) {

            if (i == position) {
                indicatorViews.get(i).setSelected(true);
                indicatorViews.get(i).setLayoutParams(bigParams);
            } else {
                indicatorViews.get(i).setSelected(false);
                indicatorViews.get(i).setLayoutParams(smallParams);
            }
        }
    }

    /**
     * Created on first use and cached, so repeated taps on restore reuse and re-show the same
     * dialog.
     */
    private FailToRestoreDialog getRestoreDialog() {
        if (restoreDialog == null) {
            restoreDialog = new FailToRestoreDialog(this);
        }

        return restoreDialog;
    }

    /**
     * Same lazy create-and-cache pattern as getRestoreDialog, used by the payment button.
     */
    private PaymentDialog getPaymentDialog() {
        if (paymentDialog == null) {
            paymentDialog = new PaymentDialog(this);
        }
        return paymentDialog;
    }


    /**
     * Runs its guards in order and stops at the first that fails: rapid repeat tap, debug mock
     * purchase, no network, billing not ready. Only then does it log the click and start the
     * purchase.
     */
    private void purchaseProduct(String skuId) {

        if (ScreenUtils.isFastClick()) {
            return;
        }

        // In a debug build with test purchases on, the purchase is mocked through PurchaseStats
        // and the billing flow is skipped, even when the network is unavailable.
        if (MyApplication.isDebug && ProMode.testPurchase) {
            PurchaseStats.mockPurchase(skuId);
            return;
        }

        if (!ZipUtil.isNetworkAvailable()) {
            String msg = getApplicationContext().getString(R.string.network_try_again);
            ToastHelper.instance.showText(msg);

            return;
        }

        if ((!BillingManager.InstanceHolder.instance.isReady())) {
            ToastUtils.show(getString(R.string.google_service_unavailable_tip), Toast.LENGTH_SHORT);
            return;
        }

        // Only the monthly and current yearly ids log a click event; weekly and half-year
        // purchases skip analytics.
        if ("com.velnoza.enhancefox.monthly20210802".equalsIgnoreCase(skuId)) {
            Analytics.logEvent("月订阅_总点击", "1.3");
        }
        if (yearlyProductId.equalsIgnoreCase(skuId)) {
            Analytics.logEvent("年订阅_总点击", "1.3");
        }
        // Every plan, including weekly and half-year, is requested with the "subs" product type.
        BillingManager.InstanceHolder.instance.initiatePurchase(this, skuId, "subs");

    }


    /**
     * Like the other tab methods, returns early when its tab is already selected. This keeps
     * repeated taps from redoing the view updates and keeps exactly one selector flag set.
     */
    private void selectSixMonthTab() {
        if (binding.selectorHalfYear.isSelected()) {
            return;
        }

        binding.yearlyTag.setVisibility(View.GONE);

        // Resets the yearly label to plain text, undoing the orange highlight that selectYearlyTab
        // applies.
        binding.tvYearlyPrice.setText(getString(R.string.purchase_activity_yearly) + " · " + yearlyPrice);


        binding.selectorHalfYear.setSelected(true);
        binding.tabHalfYear.setBackgroundResource(R.drawable.purchase_tab_selected);

        binding.selectorWeekly.setSelected(false);
        binding.selectorMonthly.setSelected(false);
        binding.selectorYearly.setSelected(false);
        binding.tabWeekly.setBackground(null);
        binding.tabMonthly.setBackground(null);
        binding.tabYearly.setBackground(null);

        // The discount, original-price and tip views become INVISIBLE, not GONE, so they keep
        // their space and the layout does not jump between tabs.
        binding.tvDiscount.setVisibility(View.INVISIBLE);
        binding.tvMonthFreeTrial.setVisibility(View.GONE);
        binding.tvOriginalPrice.setVisibility(View.INVISIBLE);
        binding.tvYearlyTip.setVisibility(View.INVISIBLE);
    }

    private void selectMonthlyTab() {
        if (binding.selectorMonthly.isSelected()) {
            return;
        }
        binding.yearlyTag.setVisibility(View.GONE);

        binding.tvYearlyPrice.setText(getString(R.string.purchase_activity_yearly) + " · " + yearlyPrice);


        binding.selectorMonthly.setSelected(true);
        binding.tabMonthly.setBackgroundResource(R.drawable.purchase_tab_selected);

        binding.selectorWeekly.setSelected(false);
        binding.selectorYearly.setSelected(false);
        binding.selectorHalfYear.setSelected(false);
        binding.tabWeekly.setBackground(null);
        binding.tabYearly.setBackground(null);
        binding.tabHalfYear.setBackground(null);

        binding.tvDiscount.setVisibility(View.INVISIBLE);
        // The trial note is shown only when a monthly trial period was parsed in onCreate;
        // otherwise it is removed from the layout.
        if (!TextUtils.isEmpty(monthFreeTrialPeriod)) {
            binding.tvMonthFreeTrial.setVisibility(View.VISIBLE);
        } else {
            binding.tvMonthFreeTrial.setVisibility(View.GONE);
        }
        binding.tvOriginalPrice.setVisibility(View.INVISIBLE);
        binding.tvYearlyTip.setVisibility(View.INVISIBLE);
    }

    /**
     * Checks the flags in a fixed order. Because the tab methods keep a single flag set, at most
     * one branch matters, and with no flag set nothing is bought.
     */
    private void purchaseSelectedPlan() {
        if (binding.selectorMonthly.isSelected()) {
            purchaseProduct("com.velnoza.enhancefox.monthly20210802");
        } else if (binding.selectorYearly.isSelected()) {
            // Uses the field rather than a constant because onCreate swaps the yearly product id
            // depending on planType.
            purchaseProduct(yearlyProductId);
        } else if (binding.selectorWeekly.isSelected()) {
            purchaseProduct("com.velnoza.enhancefox.weekly");
        } else if (binding.selectorHalfYear.isSelected()) {
            purchaseProduct("com.velnoza.enhancefox.6monthssubscription");
        }
    }

    private void selectWeeklyTab() {
        if (binding.selectorWeekly.isSelected()) {
            return;
        }
        binding.yearlyTag.setVisibility(View.GONE);

        binding.tvYearlyPrice.setText(getString(R.string.purchase_activity_yearly) + " · " + yearlyPrice);


        binding.selectorWeekly.setSelected(true);
        binding.tabWeekly.setBackgroundResource(R.drawable.purchase_tab_selected);

        binding.selectorMonthly.setSelected(false);
        binding.selectorYearly.setSelected(false);
        binding.selectorHalfYear.setSelected(false);
        binding.tabMonthly.setBackground(null);
        binding.tabYearly.setBackground(null);
        binding.tabHalfYear.setBackground(null);

        binding.tvDiscount.setVisibility(View.INVISIBLE);
        binding.tvMonthFreeTrial.setVisibility(View.GONE);
        binding.tvOriginalPrice.setVisibility(View.INVISIBLE);
        binding.tvYearlyTip.setVisibility(View.INVISIBLE);
    }

    /**
     * The only tab method that shows the discount and the original price, and the one onCreate
     * calls to set the initial selection.
     */
    private void selectYearlyTab() {
        if (binding.selectorYearly.isSelected()) {
            return;
        }
        binding.yearlyTag.setVisibility(View.VISIBLE);

        // Passes the price as the highlight target so that only that part of the label turns
        // orange.
        HighlightTextUtil.setHighlightText(binding.tvYearlyPrice, getString(R.string.purchase_activity_yearly) + " · " + yearlyPrice, yearlyPrice, orangeColor);


        binding.selectorYearly.setSelected(true);
        binding.tabYearly.setBackgroundResource(R.drawable.purchase_tab_selected);

        binding.selectorWeekly.setSelected(false);
        binding.selectorMonthly.setSelected(false);
        binding.selectorHalfYear.setSelected(false);
        binding.tabWeekly.setBackground(null);
        binding.tabMonthly.setBackground(null);
        binding.tabHalfYear.setBackground(null);

        binding.tvDiscount.setVisibility(View.VISIBLE);

        binding.tvMonthFreeTrial.setVisibility(View.GONE);

        // 原价只在系统字体未缩放时显示
        if (getResources().getDisplayMetrics().density == getResources().getDisplayMetrics().scaledDensity) {
            // When font scaling is active this branch does nothing, so the original-price view
            // keeps whatever visibility it already had.
            binding.tvOriginalPrice.setVisibility(View.VISIBLE);
        }
        binding.tvYearlyTip.setVisibility(View.INVISIBLE);
    }

    private String yearlyPrice;
    private String yearFreeTrialPeriod;
    private String monthFreeTrialPeriod;
    /**
     * Set from MyApplication.purchasePageType in onCreate; it also decides which yearly product id
     * is used, which tab is hidden and which bottom-info template is used.
     */
    private int planType = 0; // type为0 显示半年订阅，type为1 显示周订阅

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPurchaseBActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Registered before any other setup so onBillingSuccessEvent can receive events; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        Analytics.logEvent("内购页_进入", "1.3");

        fromSource = getIntent().getStringExtra("isFrom");
        mainActivityType = getIntent().getIntExtra("MainactivityType", -1);
        // A missing source becomes "UNKNOWN" so the equals checks below cannot hit a null.
        if (fromSource == null) {
            fromSource = "UNKNOWN";
        }
        PurchaseStats.setFrom(fromSource);
        PurchaseStats.setMainActivityType(mainActivityType);
        if (fromSource.equals("MainActivity") && mainActivityType == 0) {
            Analytics.logEvent("首页_PRO_点击", "1.3");
        }
        if (fromSource.equals("EnhanceEditActivity")) {
            Analytics.logEvent("增强页_PRO_点击", "1.3");
        }
        if (fromSource.equals("ColorizeEditActivity")) {
            Analytics.logEvent("黑白上色页_PRO_点击", "1.7");
        }
        if (fromSource.equals("FromServerEnhanceStartBtn")) {
            Analytics.logEvent("图片增强_超分_内购_进入", "2.1");
        }
        if (fromSource.equals("FromServerColorizeStartBtn")) {
            Analytics.logEvent("黑白上色_超分_内购_进入", "2.6");
        }

        if (fromSource.equals("FrameRate")) {
            Analytics.logEvent("插帧补帧_编辑页_pro", "4.9");
        }
        if (fromSource.equals("FrameRateCutPage")) {
            Analytics.logEvent("插帧补帧_裁剪页_pro", "4.9");
        }

        Log.e("BaseActivity", "isFrom: " + fromSource);
        planType = MyApplication.purchasePageType;

        // Posted so that the banner has been measured before its height is derived from its width.
        // For example, a measured width of 1080 gives 1080 / 414 × 300 ≈ 782 pixels of height.
        binding.bannerLayout.post(() -> {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.bannerLayout.getLayoutParams();
            layoutParams.height = (int) (binding.bannerLayout.getMeasuredWidth() * 1.0f / 414.0f * 300.0f);
            binding.bannerLayout.setLayoutParams(layoutParams);

        });

        // Builds five indicator dots with temporary 5dp square params; highlightIndicator(0)
        // replaces them straight away with the selected and unselected sizes.
        indicatorViews = new ArrayList<>(5);

        int size = ZipUtil.dp2px(5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        int margin = ZipUtil.dp2px(5);
        params.leftMargin = margin;
        params.rightMargin = margin;
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.selector_page_indicator_blue);

            indicatorViews.add(imageView);

            binding.indicatorLayout.addView(indicatorViews.get(i), params);
        }

        highlightIndicator(0);

        QuickPagerAdapter adapter = new QuickPagerAdapter(this);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(new IndicatorPageChangeListener(this));
        // Keeps all five pages alive off-screen, and the pager opens on page 1, matching
        // currentPage's initial value.
        binding.viewPager.setOffscreenPageLimit(5);
        binding.viewPager.setCurrentItem(1);


        if (countDownTimer == null) {
            // A total of Long.MAX_VALUE milliseconds with 500ms ticks makes the timer run for the
            // life of the screen. It is created only once, even if this code runs again while the
            // field is set.
            countDownTimer = new AutoScrollTimer(this, Long.MAX_VALUE, 500L);
        }
        countDownTimer.start();

        billingConfig = AssetConfigManager.getInstance().billingConfig;

        // Prices are read from SpUtil using the product ids as keys, with the shown string as the
        // fallback when nothing has been cached.
        weeklyPrice = SpUtil.getString("com.velnoza.enhancefox.weekly", "$1.99");
        monthlyPrice = SpUtil.getString("com.velnoza.enhancefox.monthly20210802", "$4.99");

        if (planType == 0) {
            yearlyProductId = "com.velnoza.enhancefox.yearlysubscription";
            yearlyPrice = SpUtil.getString("com.velnoza.enhancefox.yearlysubscription", "$22.99");

        } else {
            yearlyProductId = "com.velnoza.enhancefox.yearly20210802";
            yearlyPrice = SpUtil.getString("com.velnoza.enhancefox.yearly20210802", "$18.99");
        }
        halfYearPrice = SpUtil.getString("com.velnoza.enhancefox.6monthssubscription", "$18.99");
        lifetimePrice = SpUtil.getString("com.velnoza.enhancefox.onetimepurchasefor3years", "$22.99");

        // Trial periods are cached under the product id plus "_free_trial"; an empty value means
        // no trial and leaves the related texts hidden or replaced.
        String skuFreeTrialPeriodValueMonth = "com.velnoza.enhancefox.monthly20210802" + "_free_trial";
        String skuFreeTrialPeriodValueyear = yearlyProductId + "_free_trial";
        skuFreeTrialPeriodValueMonth = SpUtil.getString(skuFreeTrialPeriodValueMonth, "");
        skuFreeTrialPeriodValueyear = SpUtil.getString(skuFreeTrialPeriodValueyear, "");

        monthFreeTrialPeriod = PeriodUtils.parseTrialDays(skuFreeTrialPeriodValueMonth);
        yearFreeTrialPeriod = PeriodUtils.parseTrialDays(skuFreeTrialPeriodValueyear);

        Log.e("BaseActivity", "yearlyFreeTrialPeriod: " + monthFreeTrialPeriod + " " + yearFreeTrialPeriod);


        String monthFreeTrialContent = String.format(billingConfig.getMonthFreeTrialContent(), monthFreeTrialPeriod, monthlyPrice);
        binding.tvMonthFreeTrial.setText(monthFreeTrialContent);
        if (!TextUtils.isEmpty(yearFreeTrialPeriod)) {
            String content = String.format(billingConfig.getYearFreeTrialContent(), yearFreeTrialPeriod, yearlyPrice);
            binding.tvYearlyInfo.setText(content);
        } else {
            // Without a yearly trial, the info line instead substitutes monthlyEquivalentPrice for
            // the character "1" in the per-month string resource.
            binding.tvYearlyInfo.setText(getString(R.string.purchase_activity_per_month).replace("1", monthlyEquivalentPrice));
        }
        binding.tvWeeklyPrice.setText(getString(R.string.purchase_activity_weekly) + " · " + weeklyPrice);
        binding.tvMonthlyPrice.setText(getString(R.string.purchase_activity_monthly) + " · " + monthlyPrice);
        binding.tvHalfYearPrice.setText(getString(R.string.purchase_activity_half_yearly) + " · " + halfYearPrice);
        binding.tvYearlyPrice.setText(getString(R.string.purchase_activity_yearly) + " · " + yearlyPrice);

        // 获取当前货币符号
        try {
            // Takes the currency prefix as every character before the first ASCII digit of the
            // lifetime price, for example "$" from "$22.99". The same index is then used to cut
            // the monthly and yearly prices, so all three must have a prefix of the same length.
            String currency = lifetimePrice;
            int currencyIndex = -1;

            for (int i = 0; i < currency.length(); i++) {
                int charUnicode = lifetimePrice.charAt(i);
                if (charUnicode > 47 && charUnicode < 58) {
                    currencyIndex = i;
                    break;
                }
            }

            // The ".00" pattern always prints two decimals and drops a leading zero, so 0.5 would
            // print as ".50".
            DecimalFormat format = new DecimalFormat(".00");

            String currencySymbol = currency.substring(0, currencyIndex);
            String monthPrice = monthlyPrice.substring(currencyIndex, monthlyPrice.length());
            String lifetimeOriginalPrice = currency.substring(currencyIndex, currency.length());

            float monthlyPriceFloat = Float.parseFloat(monthPrice);
            float lifetimeOriginalPriceFloat = Float.parseFloat(lifetimeOriginalPrice);

            // Worked example with the defaults for planType 0: monthly 4.99 × 12 = 59.88. The
            // yearly price of 22.99 is 38.39% of that, so the discount is 61%, the original price
            // reads "$59.88", and the monthly equivalent is 22.99 / 12, shown as "$1.92".
            float totalPriceInAYear = monthlyPriceFloat * 12;
            float totalPriceInYearsWithLifeLicensePriceOwn = monthlyPriceFloat * 12 * 2;
            float discountPrice1 = 100 - lifetimeOriginalPriceFloat / totalPriceInYearsWithLifeLicensePriceOwn * 100;

            String discountPercent1 = String.valueOf(((int) discountPrice1));
            String originalPriceText1 = currencySymbol + format.format(totalPriceInAYear);

            String yearPrice = yearlyPrice.substring(currencyIndex, yearlyPrice.length());
            float yearlyPriceFloat = Float.parseFloat(yearPrice);
            float rangePrice = 100 - yearlyPriceFloat / totalPriceInAYear * 100;

            // The cast to int truncates, so a discount of 61.6 is shown as 61.
            discountPercent = String.valueOf(((int) rangePrice));
            originalPriceText = currencySymbol + format.format(totalPriceInAYear);
            monthlyEquivalentPrice = currencySymbol + format.format(Float.parseFloat(yearPrice) / 12);

            Float.parseFloat(lifetimeOriginalPrice);
            Float.parseFloat(yearPrice);


        } catch (Exception e) {

        }

        // Replaces the "85" in the string resource with the computed percentage.
        binding.tvDiscount.setText(getString(R.string.purchase_activity_85off).replace("85", discountPercent));
        if (binding.tvOriginalPrice != null) {
            binding.tvOriginalPrice.setText(originalPriceText);
            // Setting the flags this way adds strikethrough and anti-aliasing while replacing any
            // other paint flags the view had.
            binding.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }


        String bottomInfo = null;
        if (planType == 1) {
            // planType 1 describes the weekly, monthly and yearly prices, while planType 0
            // describes monthly, half-year and yearly; the tab hidden further down matches this
            // choice.
            bottomInfo = String.format(getString(R.string.purchase_bottom_info_weekly), weeklyPrice, monthlyPrice, yearlyPrice);
        } else if (planType == 0) {
            bottomInfo = String.format(getString(R.string.purchase_bottom_info_half_year), monthlyPrice, halfYearPrice, yearlyPrice);
        }
        binding.tvBottomInfo.setText(bottomInfo + getString(R.string.purchase_bottom_info_main));

        // Sets the initial selection. The other tabs have no listeners yet at this point, so the
        // user can only change the selection afterwards.
        selectYearlyTab();
        // Posted so that adjustLayout works on measured sizes of the feature views and the title.
        binding.featureLayout.post(() -> {
            adjustLayout();
        });
        if (planType == 1) {
            binding.tabHalfYear.setVisibility(View.GONE);
        } else if (planType == 0) {
            binding.tabWeekly.setVisibility(View.GONE);
        }

        binding.tvPrivacy.setOnClickListener(v -> {
            Intent action = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appmaker.example/privacy.html"));
            action.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(action);
        });

        binding.tvAgreement.setOnClickListener(v -> {
            Intent action = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appmaker.example/agreement.html"));
            action.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(action);
        });

        // Only shows the restore dialog; the dialog itself handles any restore work.
        binding.tvRestore.setOnClickListener(v -> {
            ZipUtil.logEvent("恢复购买_点击", "1.3");
            getRestoreDialog().show();
        });

        binding.btnClose.setOnClickListener(v -> {
            // The isFinishing check stops a second tap during closing from finishing again or
            // logging a second close event.
            if (!isFinishing()) {
                finish();
                ZipUtil.logEvent("普通内购页_B版_关闭", "3.6");
            }
        });


        binding.tabWeekly.setOnClickListener(v -> selectWeeklyTab());

        binding.tabMonthly.setOnClickListener(v -> selectMonthlyTab());
        binding.tabHalfYear.setOnClickListener(v -> selectSixMonthTab());
        binding.tabYearly.setOnClickListener(v -> selectYearlyTab());

        // Buys whichever plan is currently selected; see purchaseSelectedPlan for the lookup
        // order.
        binding.btnPurchase.setOnClickListener(v -> purchaseSelectedPlan());

        binding.btnPayment.setOnClickListener(v -> {
            getPaymentDialog().show();
        });

        Analytics.logEvent("普通内购页_B版_进入", "3.6");
    }


    /**
     * currentPage starts at 1, matching the page the pager opens on in onCreate.
     */
    int currentPage = 1;
    long startTime = 0L;
    float animDuration = 4000;
    /**
     * Created and started in onCreate and tied to this activity.
     */
    CountDownTimer countDownTimer;
    /**
     * Must run after layout, because it reads measured widths and heights. It paints the title
     * with a vertical gradient, sizes the feature block and aligns the three rows ll1, ll2 and
     * ll3.
     */
    public void adjustLayout() {
        // The gradient runs from the top of the text down to one text-size of height at a fixed x,
        // so the colour changes vertically; the width estimate only places that x.
        float gradientSize = binding.tvTitle.getPaint().getTextSize() * binding.tvTitle.getText().length();
        Shader shader = new LinearGradient(gradientSize / 2, 0, gradientSize / 2,
                binding.tvTitle.getPaint().getTextSize(),
                Color.parseColor("#FFFFB346"), Color.parseColor("#FFFF6D2F"),
                Shader.TileMode.CLAMP);


        binding.tvTitle.getPaint().setShader(shader);


        binding.tvTitle.invalidate();

        int targetHeight;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.featureLayout.getLayoutParams();

        // 按 1062:360 的比例计算高度，不足以容纳内容时改用内容高度
        targetHeight = (int) (binding.featureLayout.getMeasuredWidth() / 1062f * 360f);
        int vvv = binding.featureTitle.getMeasuredHeight() + binding.featureContainer.getMeasuredHeight();
        if (targetHeight > vvv + ZipUtil.dp2px(20)) {
            lp.height = targetHeight;

            binding.featureLayout.setLayoutParams(lp);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.featureContainer.getLayoutParams();
            int hhhh = binding.featureTitle.getMeasuredHeight() + binding.featureContainer.getMeasuredHeight();
            // Centres the content vertically: continuing the example with 5dp as 15px, the top
            // margin is (360 − 265) / 2, which is 47 after truncation.
            layoutParams.topMargin = (int) ((targetHeight - (hhhh + ZipUtil.dp2px(5))) / 2f);
            binding.featureContainer.setLayoutParams(layoutParams);
        } else {

            int www = binding.featureTitle.getMeasuredHeight() + binding.featureContainer.getMeasuredHeight();
            // When the ratio height is too small, the block takes the content height plus 20dp and
            // the container gets a fixed 10dp top margin.
            lp.height = www + ZipUtil.dp2px(20);
            binding.featureLayout.setLayoutParams(lp);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.featureContainer.getLayoutParams();

            layoutParams.topMargin = ZipUtil.dp2px(10);
            binding.featureContainer.setLayoutParams(layoutParams);
        }

        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) binding.ll1.getLayoutParams();
        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) binding.ll2.getLayoutParams();
        RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) binding.ll3.getLayoutParams();
        // The strictly widest row is centred horizontally and the other two align their start edge
        // with it. If two rows tie for widest, none of the branches runs and no rule is added.
        if (binding.ll1.getMeasuredWidth() > binding.ll2.getMeasuredWidth() && binding.ll1.getMeasuredWidth() > binding.ll3.getMeasuredWidth()) {
            lp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp5.addRule(RelativeLayout.ALIGN_START, R.id.ll_1);
            lp6.addRule(RelativeLayout.ALIGN_START, R.id.ll_1);
        } else if (binding.ll2.getMeasuredWidth() > binding.ll3.getMeasuredWidth() && binding.ll2.getMeasuredWidth() > binding.ll1.getMeasuredWidth()) {
            lp5.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp4.addRule(RelativeLayout.ALIGN_START, R.id.ll_2);
            lp6.addRule(RelativeLayout.ALIGN_START, R.id.ll_2);
        } else if (binding.ll3.getMeasuredWidth() > binding.ll1.getMeasuredWidth() && binding.ll3.getMeasuredWidth() > binding.ll2.getMeasuredWidth()) {
            lp6.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp5.addRule(RelativeLayout.ALIGN_START, R.id.ll_3);
            lp4.addRule(RelativeLayout.ALIGN_START, R.id.ll_3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is treated as a Google sign-in result; other request codes are left to
        // the superclass.
        if (requestCode == 1) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                googleAccount = task.getResult(ApiException.class);
                // Both account queries start from the signed-in account and report back through
                // callbacks that receive this activity.
                ProManager.getInstance().queryAccountInfo(googleAccount.Y(), new InitStatusCallback(this));
                ProManager.getInstance().queryAccountPurchases(googleAccount.Y(), new SubscriptionInfoCallback(this));

            } catch (ApiException e) {
                // A failed sign-in is only logged with its status code; the screen stays
                // unchanged.
                Log.e("signIn", "signInResult:failed code=" + e.getStatusCode());
            }
        }
    }

    /**
     * Delivered on the main thread, so the finish call below runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingSuccessEvent(PurchaseSuccessEvent event) {
        // Skips events that arrive while the activity is already closing or gone.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Only the lifetime product id updates the pro state here; every other product id just
        // closes the screen.
        if (event.sku.equals("com.velnoza.enhancefox.onetimepurchasefor3years")) {
            ProManager.getInstance().updateProState(5);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // EventBus keeps a reference to each registered subscriber until it is unregistered, so
        // without this call the destroyed activity would stay registered and keep receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

}
