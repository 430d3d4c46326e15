/*
 * Shows the paid-plan screen: three plan buttons (monthly, yearly, lifetime), a paged video header
 * with a two-dot indicator, an auto-scrolling goods strip, and buttons that start a purchase.
 * onCreate must call parseIntentSource before bindPrices and bindListeners, because it sets
 * fromSource, isFromSplash and yearlySku, which those two read. The chosen plan is kept only in
 * the selected flags of the three check ImageViews; the select methods set exactly one of them and
 * onUnlockClick reads them. EventBus events advance the video (MessageEvent) or close the screen
 * after a successful purchase (BillingSuccessEvent), and registration spans onCreate to onDestroy.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnoza.enhancefox.MyApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.adapter.GoodDisplayAdapter;
import com.velnoza.enhancefox.adapter.PurchaseVideoAdapter;
import com.velnoza.enhancefox.bean.BillingConfig;
import app.billing.BillingManager;
import com.velnoza.enhancefox.manager.ProManager;
import com.velnoza.enhancefox.manager.PurchaseStats;
import com.velnoza.enhancefox.manager.AssetConfigManager;
import com.velnoza.enhancefox.model.event.BillingSuccessEvent;
import com.velnoza.enhancefox.model.event.MessageEvent;
import com.velnoza.enhancefox.util.NewYearUtils;
import com.velnoza.enhancefox.util.DisplayUtil;
import com.velnoza.enhancefox.util.ProMode;
import com.velnoza.enhancefox.util.NetworkUtils;
import util.SpUtil;
import app.util3.HighlightTextUtil;
import com.velnoza.enhancefox.util.ToastUtils;
import com.velnoza.enhancefox.util.ThreadUtils;
import com.velnoza.enhancefox.util.PeriodUtils;
import app.util3.ToastHelper;
import com.velnoza.enhancefox.util.ProUtils;
import app.util3.NetworkUtil;
import com.velnoza.enhancefox.view.AutoPollRecyclerView;
import com.velnoza.enhancefox.view.PurchaseVideoView;
import com.velnoza.enhancefox.view.dialog.FailToRestoreDialog;
import com.velnoza.enhancefox.view.dialog.ProCardDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import stats.analytics.event.EventReporter;

public class PurchaseActivity extends BaseActivity {
    /**
     * Colour for the price span of the selected yearly or lifetime label, applied through
     * HighlightTextUtil in the select methods.
     */
    private static int highlightColor = Color.parseColor("#FF9E21");

    @BindView(R.id.tv_forever)
    TextView tvForever;
    @BindView(R.id.tvHighPrice)
    TextView tvHighPrice;
    @BindView(R.id.tvOldYearPrice)
    TextView tvOldYearPrice;
    @BindView(R.id.tv_monthly)
    TextView tvMonthly;
    @BindView(R.id.tv_monthly2)
    TextView tvMonthly2;
    @BindView(R.id.tv_yearly)
    TextView tvYearly;
    @BindView(R.id.tv_yearly2)
    TextView tvYearly2;
    @BindView(R.id.btn_forever)
    RelativeLayout btnForever;
    @BindView(R.id.btn_monthly)
    RelativeLayout btnMonthly;
    @BindView(R.id.btn_yearly)
    RelativeLayout btnYearly;
    @BindView(R.id.btn_unlock)
    RelativeLayout btnUnlock;
    @BindView(R.id.tv_terms_of_use)
    TextView tvTermsOfUse;
    @BindView(R.id.tv_privacy_policy)
    TextView tvPrivacyPolicy;
    @BindView(R.id.iv_monthly_select)
    ImageView ivMonthlySelect;
    @BindView(R.id.iv_yearly_select)
    ImageView ivYearlySelect;

    @BindView(R.id.ll_pro_card_tips)
    LinearLayout llProCardTips;
    @BindView(R.id.iv_forever_select)
    ImageView ivForeverSelect;
    @BindView(R.id.iv_new_year_bg)
    ImageView ivNewYearBg;
    @BindView(R.id.tv_bottom_info)
    TextView tvBottomInfo;
    @BindView(R.id.tv_forever_tip)
    TextView tvForeverTip;
    @BindView(R.id.tv_forever2)
    TextView tvForeverBottom;
    @BindView(R.id.tv_fail_to_restore)
    TextView tvFailtoRestore;

    @BindView(R.id.btn_pro_card_tips)
    ImageView btnProCardTips;
    private ProCardDialog proCardDialog;
    private FailToRestoreDialog failToRestoreDialog;
    private GoogleSignInClient googleSignInClient;
    private GoogleSignInAccount googleAccount;

    @BindView(R.id.recycler_view)
    AutoPollRecyclerView recyclerView;
    private GoodDisplayAdapter goodAdapter;

    @BindView(R.id.tv_yearly_tip)
    TextView tvYearlyTip;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.vp2_video)
    ViewPager2 vp2Video;
    private BillingConfig billingConfig;

    /**
     * Display prices read from SpUtil under each plan's SKU key, with the currency symbol
     * included, for example "$4.99". computeDiscounts parses them and every plan label shows them.
     */
    private String monthlyPrice, yearlyPrice, foreverPrice;
    /**
     * Day counts from PeriodUtils.parseTrialDays. An empty value means no free trial, which hides
     * the monthly trial line and swaps the yearly trial text for a per-month price.
     */
    private String monthlyTrialPeriod, yearlyTrialPeriod;
    /**
     * Static and public, so its value outlives this activity. initVideoPager resets it to 500 or
     * 0, and onPageSelected overwrites it with every page the pager lands on.
     */
    public static int startPage = 500;

    @BindView(R.id.tabPointsView)
    LinearLayout tabPointsView;
    private List<ImageView> indicatorViews;

    private boolean isFromSplash = false;
    /**
     * parseIntentSource replaces this with a different SKU when the screen is opened from
     * SplashActivity. The same field then keys both the cached price lookup and the purchase, so
     * both follow the swap.
     */
    private String yearlySku = "com.velnoza.enhancefox.yearly20210802";

    private int mainActivityType = -1;

    private String fromSource;

    /**
     * Fallback texts shown when computeDiscounts cannot parse the cached prices, because its catch
     * leaves these fields untouched.
     */
    private String highPriceText = "$119.76";
    private String oldYearPriceText = "$119.76";
    private float discountRatio = 60;
    private String discountText = "85%";
    private String monthlyEquivalentPrice = "$1.58";


    /**
     * A single ButterKnife click handler covers the three plan buttons and the unlock button.
     * Selecting a plan only changes what is shown and which check is set; a purchase starts only
     * from btn_unlock.
     */
    @OnClick({R.id.btn_forever, R.id.btn_yearly, R.id.btn_monthly, R.id.btn_unlock})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_monthly:
                selectMonthlyPlan();
                break;
            case R.id.btn_yearly:
                selectYearlyPlan();
                break;
            case R.id.btn_forever:
                selectForeverPlan();
                break;
            case R.id.btn_unlock:
                onUnlockClick();
                break;
        }
    }

    // Splits the prices at the first digit of the lifetime price into currency symbol and amount
    // and derives the displayed discounts from them.
    private void computeDiscounts() {
        // Any failure here, such as a price with no digit (index stays -1 and substring throws) or
        // a non-numeric amount, is swallowed. The fields then keep whatever values were assigned
        // before the failing step.
        try {
            int index = -1;
            for (int i = 0; i < foreverPrice.length(); i++) {
                // The range '/' < c < ':' accepts only the ASCII digits '0' to '9', so index is
                // the first digit of the lifetime price.
                if (foreverPrice.charAt(i) > '/' && foreverPrice.charAt(i) < ':') {
                    index = i;
                    break;
                }
            }

            DecimalFormat decimalFormat = new DecimalFormat(".00");
            // One index cuts all three prices. The monthly and yearly strings must therefore have
            // a currency prefix of the same length as the lifetime price, or their amounts are cut
            // in the wrong place.
            String symbol = foreverPrice.substring(0, index);
            String monthPriceNumber = monthlyPrice.substring(index, monthlyPrice.length());
            String foreverPriceNumber = foreverPrice.substring(index, foreverPrice.length());

            // With the defaults "$4.99", "$18.99" and "$22.99", index is 1, the symbol is "$" and
            // the full-year monthly cost is 4.99 × 12 = 59.88. That gives highPriceText "$59.88".
            float fixedYearPrice = Float.parseFloat(monthPriceNumber) * 12;

            float discount = 100 - (Float.parseFloat(foreverPriceNumber) / (fixedYearPrice * 2) * 100);

            highPriceText = symbol + decimalFormat.format(fixedYearPrice);


            String yearPriceNumber = yearlyPrice.substring(index, yearlyPrice.length());
            // The yearly saving against twelve monthly payments, truncated to an int. For the
            // defaults, 100 − 18.99 / 59.88 × 100 ≈ 68.3, which becomes "68".
            discountText = String.valueOf((int) (100 - Float.parseFloat(yearPriceNumber) / fixedYearPrice * 100));
            oldYearPriceText = symbol + decimalFormat.format(fixedYearPrice);
            // DecimalFormat(".00") writes two decimals and no leading zero. For the defaults,
            // 18.99 / 12 = 1.5825 becomes "$1.58"; an amount below 1 would appear as ".xx".
            monthlyEquivalentPrice = symbol + decimalFormat.format(Float.parseFloat(yearPriceNumber) / 12);

            // A fraction rather than a percentage: lifetime price over two years of yearly price.
            // For the defaults, 22.99 / 37.98 ≈ 0.605, which bindPrices turns into either 6 or 39
            // depending on locale.
            discountRatio = Float.parseFloat(foreverPriceNumber) / (Float.parseFloat(yearPriceNumber) * 2);
        } catch (Exception e) {
        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters. ButterKnife.bind must run before any view field is used.
        // selectYearlyPlan runs last so its early return (yearly not yet selected) lets it apply
        // the initial highlight and visibility.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initVideoPager();
        parseIntentSource();
        bindPrices();
        bindListeners();
        initGoodsList();
        selectYearlyPlan();
    }

    /**
     * Widens the dot at currentPage to 20dp and keeps the others at 5dp. It returns at once for a
     * single video, because indicatorViews is only created when multiVideo is set.
     */
    private void updateIndicator(int currentPage) {
        if (!MyApplication.multiVideo) {
            return;
        }
        LinearLayout.LayoutParams inactiveIndicatorParams = new LinearLayout.LayoutParams(DisplayUtil.dp2px(5), DisplayUtil.dp2px(5));
        inactiveIndicatorParams.leftMargin = DisplayUtil.dp2px(5);
        inactiveIndicatorParams.rightMargin = DisplayUtil.dp2px(5);
        LinearLayout.LayoutParams currentIndicatorParams = new LinearLayout.LayoutParams(DisplayUtil.dp2px(20), DisplayUtil.dp2px(5));
        currentIndicatorParams.leftMargin = DisplayUtil.dp2px(5);
        currentIndicatorParams.rightMargin = DisplayUtil.dp2px(5);

        // currentPage comes from position % 2, so it is always 0 or 1, which matches the two dots
        // built in initVideoPager.
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i == currentPage) {
                indicatorViews.get(i).setSelected(true);
                indicatorViews.get(i).setLayoutParams(currentIndicatorParams);
            } else {
                indicatorViews.get(i).setSelected(false);
                indicatorViews.get(i).setLayoutParams(inactiveIndicatorParams);
            }
        }
    }

    private ImageView createIndicatorView() {
        ImageView indicatorView = new ImageView(this);
        indicatorView.setImageResource(R.drawable.selector_preview_page_indicator);
        return indicatorView;
    }

    private void bindListeners() {
        // Both policy links open an external browser through ACTION_VIEW with the BROWSABLE
        // category.
        tvPrivacyPolicy.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appmaker.example/privacy.html"));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        });

        tvTermsOfUse.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appmaker.example/agreement.html"));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        });

        tvFailtoRestore.setOnClickListener(v -> {
            EventReporter.report("恢复购买_点击", "1.3");
            getFailToRestoreDialog().show();
        });

        ivBack.setOnClickListener(v -> {
            if (!isFinishing()) {
                // fromSource is never null here, because parseIntentSource, which runs before this
                // listener is set, replaces a missing extra with "UNKNOWN".
                if (fromSource.equals("SplashActivity")) {
                    EventReporter.report("闪屏内购页_A版_关闭", "3.6");
                } else {
                    EventReporter.report("普通内购页_A版_关闭", "3.6");
                }
                finish();
            }
        });

        // The dialogs are created lazily and reused, so repeated taps show the same instance.
        btnProCardTips.setOnClickListener(v -> getProCardDialog().show());
    }

    private void initGoodsList() {
        // The strip only scrolls between onResume and onPause, where startAutoPoll and
        // stopAutoPoll are called.
        goodAdapter = new GoodDisplayAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(goodAdapter);
    }

    private void bindPrices() {
        // scaledDensity exceeds density only when the system font scale is above 1. Together with
        // a long-text locale, this makes the three plan buttons 65dp tall and the two tip badges
        // 60×50dp so larger text fits.
        if (getResources().getDisplayMetrics().scaledDensity > getResources().getDisplayMetrics().density) {
            if (ProUtils.isLongTextLocale()) {
                RelativeLayout.LayoutParams monthlyButtonParams = (RelativeLayout.LayoutParams) btnMonthly.getLayoutParams();
                monthlyButtonParams.height = DisplayUtil.dp2px(65);
                btnMonthly.setLayoutParams(monthlyButtonParams);
                RelativeLayout.LayoutParams yearlyButtonParams = (RelativeLayout.LayoutParams) btnYearly.getLayoutParams();
                yearlyButtonParams.height = DisplayUtil.dp2px(65);
                btnYearly.setLayoutParams(yearlyButtonParams);

                RelativeLayout.LayoutParams foreverButtonParams = (RelativeLayout.LayoutParams) btnForever.getLayoutParams();
                foreverButtonParams.height = DisplayUtil.dp2px(65);
                btnForever.setLayoutParams(foreverButtonParams);

                ViewGroup.LayoutParams yearlyTipsParams = tvYearlyTip.getLayoutParams();
                yearlyTipsParams.width = DisplayUtil.dp2px(60);
                yearlyTipsParams.height = DisplayUtil.dp2px(50);
                tvYearlyTip.setLayoutParams(yearlyTipsParams);

                ViewGroup.LayoutParams foreverTipsParams = tvForeverTip.getLayoutParams();
                foreverTipsParams.width = DisplayUtil.dp2px(60);
                foreverTipsParams.height = DisplayUtil.dp2px(50);
                tvForeverTip.setLayoutParams(foreverTipsParams);
            }
        }

        // The format templates for the trial texts come from this shared config, which must
        // already be loaded or the getters below fail.
        billingConfig = AssetConfigManager.getInstance().billingConfig;

        // Cached prices are keyed by SKU. When nothing is cached, the fixed defaults are used, and
        // these also drive computeDiscounts.
        monthlyPrice = SpUtil.getString("com.velnoza.enhancefox.monthly20210802", "$4.99");
        yearlyPrice = SpUtil.getString(yearlySku, "$18.99");
        foreverPrice = SpUtil.getString("com.velnoza.enhancefox.onetimepurchasefor3years", "$22.99");

        // Trial periods are stored under the SKU plus PurchaseStats.freeTrialSuffix. An empty
        // default gives an empty parsed period.
        String subscriptionMonthlyTrial = SpUtil.getString("com.velnoza.enhancefox.monthly20210802" + PurchaseStats.freeTrialSuffix, "");
        String subscriptionYearlyTrial = SpUtil.getString(yearlySku + PurchaseStats.freeTrialSuffix, "");

        monthlyTrialPeriod = PeriodUtils.parseTrialDays(subscriptionMonthlyTrial);
        yearlyTrialPeriod = PeriodUtils.parseTrialDays(subscriptionYearlyTrial);

        Log.e("PurchaseActivity", "yearlyFreeTrialPeriod: " + monthlyTrialPeriod + " " + yearlyTrialPeriod);

        // The template takes the trial days first and the price second. The monthly text is set
        // even when the period is empty, but selectMonthlyPlan hides it in that case.
        String monthlyOffer = String.format(billingConfig.getMonthFreeTrialContent(), monthlyTrialPeriod, monthlyPrice);
        tvMonthly2.setText(monthlyOffer);

        // From the splash screen, a missing yearly trial is shown as 7 days so the trial wording
        // always appears there.
        if (isFromSplash && TextUtils.isEmpty(yearlyTrialPeriod)) {
            yearlyTrialPeriod = "7";
        }
        if (!TextUtils.isEmpty(yearlyTrialPeriod)) {
            String yearlyOffer = String.format(billingConfig.getYearFreeTrialContent(), yearlyTrialPeriod, yearlyPrice);
            tvYearly2.setText(yearlyOffer);
        } else {
            // Without a yearly trial, the "1" in the per-month string is replaced by
            // monthlyEquivalentPrice, whatever that field holds at this point.
            tvYearly2.setText(getString(R.string.purchase_activity_per_month).replace(
                    "1", monthlyEquivalentPrice));
        }

        tvMonthly.setText(getString(R.string.purchase_activity_monthly) + " · " + monthlyPrice);
        tvYearly.setText(getString(R.string.purchase_activity_yearly) + " · " + yearlyPrice);
        tvForever.setText(getString(R.string.purchase_activity_twoyear) + " · " + foreverPrice);


        computeDiscounts();
        // The literal "85" in the resource is swapped for the computed yearly saving, for example
        // "68".
        tvYearlyTip.setText(getString(R.string.purchase_activity_85off).replace("85", discountText));
        // Locale type 2 replaces "6" with discountRatio × 10, so about 0.605 becomes 6. Type 1
        // replaces "40" with 100 − ratio × 100, so it becomes 39. Any other locale type keeps the
        // resource text as it is.
        if (ProUtils.getLocaleType() == 2) {
            tvForeverBottom.setText(getString(R.string.purchase_activity_twoyear_tip).replace("6",
                    String.valueOf((int) (discountRatio * 10))));
        } else if (ProUtils.getLocaleType() == 1) {
            tvForeverBottom.setText(getString(R.string.purchase_activity_twoyear_tip).replace("40",
                    String.valueOf((int) (100 - discountRatio * 100))));
        }

        // Both old-price views get a strike-through; setFlags also keeps anti-aliasing on.
        if (tvHighPrice != null) {
            tvHighPrice.setText(highPriceText);
            tvHighPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        if (tvOldYearPrice != null) {
            tvOldYearPrice.setText(oldYearPriceText);
            tvOldYearPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        // The bottom text from the layout serves as a format string that takes the monthly and
        // yearly prices in that order.
        String reminderText = tvBottomInfo.getText().toString();
        tvBottomInfo.setText(String.format(reminderText, monthlyPrice, yearlyPrice));

        int videoRealWith = DisplayUtil.getScreenWidth();
        // Keeps a 414:300 width-to-height ratio. For example, a 1080px-wide screen gives 1080 ×
        // 300 / 414 = 782px of video height, using integer division.
        int realVideoHeight = videoRealWith * 300 / 414;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) vp2Video.getLayoutParams();
        params.height = realVideoHeight;
        vp2Video.setLayoutParams(params);
        if (NewYearUtils.isNewYearTime()) {
            ivNewYearBg.setVisibility(View.VISIBLE);
        } else {
            ivNewYearBg.setVisibility(View.INVISIBLE);
        }
        ivNewYearBg.post(new Runnable() {
            @Override
            public void run() {
                Log.d("purchaseinfo", ivNewYearBg.getMeasuredWidth() + "  " + ivNewYearBg.getMeasuredHeight());
            }
        });
    }

    private void initVideoPager() {
        // With several videos the pager starts at page 500, so the user can swipe both ways; with
        // one video it starts at 0 and swiping is disabled.
        vp2Video.setAdapter(new PurchaseVideoAdapter(this));
        startPage = MyApplication.multiVideo ? 500 : 0;
        vp2Video.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                Log.e("PurchaseActivity", "onPageScrollStateChanged: " + state + " " + vp2Video.getCurrentItem());
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // Video views are found by a tag equal to their adapter position. Playback
                    // pauses while dragging and starts again on the page that is current once the
                    // pager goes idle.
                    PurchaseVideoView view = vp2Video.findViewWithTag(vp2Video.getCurrentItem());
                    if (view != null) {
                        view.pauseVideo();
                    }
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    PurchaseVideoView view = vp2Video.findViewWithTag(vp2Video.getCurrentItem());
                    if (view != null) {
                        view.startPlayback();
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Stores the page so the static startPage reflects the last page shown. Page 500
                // maps to dot 0, and pages then alternate between the two dots.
                startPage = position;
                updateIndicator(position % 2);
                Log.e("PurchaseActivity", "onPageSelected: " + "page number " + position);
            }
        });

        // Keeps up to three pages on each side alive, so their video views can still be found by
        // tag.
        vp2Video.setOffscreenPageLimit(3);
        vp2Video.setUserInputEnabled(MyApplication.multiVideo);

        if (MyApplication.multiVideo) {
            LinearLayout.LayoutParams inactiveIndicatorParams = new LinearLayout.LayoutParams(DisplayUtil.dp2px(5), DisplayUtil.dp2px(5));
            inactiveIndicatorParams.leftMargin = DisplayUtil.dp2px(3);
            inactiveIndicatorParams.rightMargin = DisplayUtil.dp2px(3);
            // Two dots are created, matching the position % 2 mapping in onPageSelected.
            // updateIndicator(0) then marks the first dot for start page 500, or 0 with a single
            // video.
            indicatorViews = new ArrayList<>(2);
            for (int i = 0; i < 2; i++) {
                indicatorViews.add(createIndicatorView());
                tabPointsView.addView(indicatorViews.get(i), inactiveIndicatorParams);
            }
            updateIndicator(0);
        }
        // Jumps without animation. Because the callback is registered above, onPageSelected also
        // runs for this jump.
        vp2Video.setCurrentItem(startPage, false);

    }

    /**
     * Returns at once if lifetime is already chosen. Otherwise it highlights the lifetime price
     * and rewrites the yearly label as plain text, which removes its highlight. It also clears the
     * other two checks and backgrounds, and shows only the lifetime tip.
     */
    private void selectForeverPlan() {
        if (ivForeverSelect.isSelected()) {
            return;
        }

        HighlightTextUtil.setHighlightText(tvForever, getString(R.string.purchase_activity_twoyear)
                + " · " + foreverPrice, foreverPrice, highlightColor);
        tvYearly.setText(getString(R.string.purchase_activity_yearly) + " · " + yearlyPrice);
        ivForeverSelect.setSelected(true);
        btnForever.setBackgroundResource(R.drawable.purchase_tab_selected);

        ivMonthlySelect.setSelected(false);
        ivYearlySelect.setSelected(false);

        btnMonthly.setBackground(null);
        btnYearly.setBackground(null);

        tvYearlyTip.setVisibility(View.INVISIBLE);
        tvForeverTip.setVisibility(View.VISIBLE);
        tvMonthly2.setVisibility(View.GONE);
        tvHighPrice.setVisibility(View.GONE);
        tvOldYearPrice.setVisibility(View.INVISIBLE);
        // The card tips show only for the lifetime plan, and only when enabled app-wide; the other
        // two plans hide them.
        if (MyApplication.showProCardTips) {
            llProCardTips.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Plain label texts on the yearly and lifetime buttons remove any price highlight. The monthly
     * price itself is never highlighted.
     */
    private void selectMonthlyPlan() {
        if (ivMonthlySelect.isSelected()) {
            return;
        }

        tvForever.setText(getString(R.string.purchase_activity_twoyear) + " · " + foreverPrice);
        tvYearly.setText(getString(R.string.purchase_activity_yearly) + " · " + yearlyPrice);


        ivMonthlySelect.setSelected(true);
        btnMonthly.setBackgroundResource(R.drawable.purchase_tab_selected);

        ivYearlySelect.setSelected(false);
        ivForeverSelect.setSelected(false);

        btnYearly.setBackground(null);
        btnForever.setBackground(null);
        tvYearlyTip.setVisibility(View.INVISIBLE);
        tvForeverTip.setVisibility(View.INVISIBLE);

        // The monthly trial line is shown only when the cached SKU data has a trial period.
        if (!TextUtils.isEmpty(monthlyTrialPeriod)) {
            tvMonthly2.setVisibility(View.VISIBLE);
        } else {
            tvMonthly2.setVisibility(View.GONE);
        }
        tvHighPrice.setVisibility(View.GONE);
        tvOldYearPrice.setVisibility(View.INVISIBLE);
        llProCardTips.setVisibility(View.INVISIBLE);

    }

    /**
     * Exactly one check is selected after onCreate, so one of the three purchase paths runs. With
     * none selected, the tap does nothing.
     */
    private void onUnlockClick() {
        if (ivMonthlySelect.isSelected()) {
            purchaseSubscription("com.velnoza.enhancefox.monthly20210802");
        } else if (ivYearlySelect.isSelected()) {
            purchaseSubscription(yearlySku);
        } else if (ivForeverSelect.isSelected()) {
            purchaseLifetime();
        }
    }

    /**
     * Returns at once if yearly is already chosen. On the first call from onCreate it applies the
     * yearly highlight and shows the yearly tip.
     */
    private void selectYearlyPlan() {

        if (ivYearlySelect.isSelected()) {
            return;
        }
        HighlightTextUtil.setHighlightText(tvYearly, getString(R.string.purchase_activity_yearly)
                + " · " + yearlyPrice, yearlyPrice, highlightColor);

        tvForever.setText(getString(R.string.purchase_activity_twoyear) + " · " + foreverPrice);

        ivYearlySelect.setSelected(true);
        btnYearly.setBackgroundResource(R.drawable.purchase_tab_selected);

        ivMonthlySelect.setSelected(false);
        ivForeverSelect.setSelected(false);

        btnMonthly.setBackground(null);
        btnForever.setBackground(null);

        tvYearlyTip.setVisibility(View.VISIBLE);
        tvForeverTip.setVisibility(View.INVISIBLE);
        tvMonthly2.setVisibility(View.GONE);
        tvHighPrice.setVisibility(View.GONE);
        // The struck-through full-year price shows only at the default font scale. With larger
        // fonts it stays hidden, as bindPrices has already resized the buttons.
        if ((getResources().getDisplayMetrics().scaledDensity == getResources().getDisplayMetrics().density)) {
            tvOldYearPrice.setVisibility(View.VISIBLE);
        }
        llProCardTips.setVisibility(View.INVISIBLE);

    }

    /**
     * Set by the caller through the "justUpdate" extra. It makes back navigation open
     * MainActivity.
     */
    private boolean isJustUpdate() {
        return getIntent().getBooleanExtra("justUpdate", false);
    }


    private ProCardDialog getProCardDialog() {
        if (proCardDialog == null) {
            proCardDialog = new ProCardDialog(this);
        }
        return proCardDialog;
    }


    private FailToRestoreDialog getFailToRestoreDialog() {
        if (failToRestoreDialog == null) {
            failToRestoreDialog = new FailToRestoreDialog(this);
        }
        return failToRestoreDialog;
    }

    /**
     * Request code 1 is the one used by startGoogleSignIn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled. Only the status
            // code is logged, and nothing else happens.
            googleAccount = completedTask.getResult(ApiException.class);
            if (googleAccount != null) {
                ProManager.getInstance().queryAccountInfo(googleAccount.g0(), new ProManager.ProManagerCallback() {
                    @Override
                    public void onSuccess() {
                        // syncPurchases runs on a background thread, and only after
                        // queryAccountInfo reports success. The separate queryAccountPurchases
                        // call starts right away and does not wait for it.
                        ThreadUtils.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                ProManager.getInstance().syncPurchases(googleAccount.g0());
                            }
                        });
                    }

                    @Override
                    public void onError() {

                    }
                });
                ProManager.getInstance().queryAccountPurchases(googleAccount.g0(), new ProManager.ProManagerCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        } catch (ApiException e) {
            Log.e("signIn", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Each guard returns before billing starts: an in-flight request, the debug mock path, no
     * connectivity (toast), then an unready BillingManager (toast). Analytics are reported only
     * for the two known subscription SKUs, just before the "subs" purchase flow.
     */
    private void purchaseSubscription(String sku) {
        if (NetworkUtils.isRequesting()) {
            return;
        }
        if (MyApplication.debug && ProMode.testPurchase) {
            PurchaseStats.mockPurchase(sku);
            return;
        }
        if (!NetworkUtil.isConnected()) {
            String noNetworkTip = getApplicationContext().getString(R.string.network_try_again);
            ToastHelper.instance.showText(noNetworkTip);
            return;
        }

        if (!BillingManager.InstanceHolder.instance.isReady()) {
            ToastUtils.show(getString(R.string.google_service_unavailable_tip));
            return;
        }

        if ("com.velnoza.enhancefox.monthly20210802".equalsIgnoreCase(sku)) {
            EventReporter.report("月订阅_总点击", "1.3");
        }
        if (yearlySku.equalsIgnoreCase(sku)) {
            EventReporter.report("年订阅_总点击", "1.3");
        }
        BillingManager.InstanceHolder.instance.initiatePurchase(this, sku, "subs");
    }

    private void purchaseLifetime() {
        if (NetworkUtils.isRequesting()) {
            return;
        }
        if (MyApplication.debug && ProMode.testPurchase) {
            PurchaseStats.mockPurchase("com.velnoza.enhancefox.onetimepurchasefor3years");
            return;
        }
        if (!NetworkUtil.isConnected()) {
            String noNetworkTip = getApplicationContext().getString(R.string.network_try_again);
            ToastHelper.instance.showText(noNetworkTip);
            return;
        }

        if (!BillingManager.InstanceHolder.instance.isReady()) {
            ToastUtils.show(getString(R.string.google_service_unavailable_tip));
            return;
        }

        // A one-time purchase also needs a signed-in account. Without one, it starts sign-in and
        // returns, so the user has to tap unlock again after signing in.
        if (ProManager.getInstance().getGoogleAccount() == null) {
            startGoogleSignIn();
            return;
        }

        EventReporter.report("一次性买断_总点击", "1.3");

        // Uses the "inapp" product type, unlike the "subs" type used for the monthly and yearly
        // plans.
        BillingManager.InstanceHolder.instance.initiatePurchase(this, "com.velnoza.enhancefox.onetimepurchasefor3years", "inapp");
    }

    private void startGoogleSignIn() {
        // The result comes back through onActivityResult with request code 1.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.k)
                .b()
                .a();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        Intent signInIntent = googleSignInClient.q();
        startActivityForResult(signInIntent, 1);
    }

    @Override
    public void onBackPressed() {
        // After an update this opens MainActivity before finishing, so the user does not leave the
        // app with nothing behind this screen.
        if (isJustUpdate()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Every finish, including the back-button and billing-success paths, plays this exit
        // animation.
        super.finish();
        overridePendingTransition(R.anim.no_anim_400, R.anim.translate_left_to_right_out);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        Log.e("PurchaseActivity", "onMessage: " + event.message);
        // Pauses the current video before moving on, so the old page does not keep playing while
        // the next one starts.
        int currentItem = vp2Video.getCurrentItem();
        PurchaseVideoView view = vp2Video.findViewWithTag(currentItem);
        if (view != null) {
            view.pauseVideo();
        }
        // Move to the next video, wrapping back to the middle page near the end.
        int nextPage = ++currentItem;
        // 500 has the same parity as 1000, so the two-dot indicator keeps alternating across the
        // wrap.
        if (nextPage >= 1000) {
            nextPage = 500;
        }
        vp2Video.setCurrentItem(nextPage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingSuccessEvent(BillingSuccessEvent event) {
        // Events that arrive while the activity is closing are ignored. ProManager's pro state is
        // updated here only when the lifetime plan is selected; otherwise the screen just closes.
        if (!isFinishing() && !isDestroyed()) {
            if (ivForeverSelect.isSelected()) {
                ProManager.getInstance().updateProState(5);
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (recyclerView != null){
            recyclerView.stopAutoPoll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (recyclerView != null){
            recyclerView.startAutoPoll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void parseIntentSource() {
        EventReporter.report("内购页_进入", "1.3");
        Intent intent = getIntent();
        // Both extras are passed to PurchaseStats so purchase statistics know the entry point. A
        // missing "isFrom" becomes "UNKNOWN", and a missing type stays -1.
        fromSource = intent.getStringExtra("isFrom");
        mainActivityType = intent.getIntExtra("MainactivityType", -1);
        if (fromSource == null) {
            fromSource = "UNKNOWN";
        }
        PurchaseStats.setFrom(fromSource);
        PurchaseStats.setMainActivityType(mainActivityType);
        if (fromSource.equals("MainActivity") && mainActivityType == 0) {
            EventReporter.report("首页_PRO_点击", "1.3");
        }

        if (fromSource.equals("EnhanceEditActivity")) {
            EventReporter.report("增强页_PRO_点击", "1.3");
        }
        if (fromSource.equals("ColorizeEditActivity")) {
            EventReporter.report("黑白上色页_PRO_点击", "1.7");
        }


        // The splash entry is the only case that sets isFromSplash and switches yearlySku. This
        // happens before bindPrices reads both of them.
        if (fromSource.equals("SplashActivity")) {
            EventReporter.report("闪屏内购页", "1.7");
            EventReporter.report("闪屏内购页_A版_进入", "3.6");
            isFromSplash = true;
            yearlySku = "com.velnoza.enhancefox.annuallysubscribe";
        } else {
            EventReporter.report("普通内购页_A版_进入", "3.6");
        }

        if (fromSource.equals("FromServerEnhanceStartBtn")) {
            EventReporter.report("图片增强_超分_内购_进入", "2.1");
        }
        if (fromSource.equals("FromServerColorizeStartBtn")) {
            EventReporter.report("黑白上色_超分_内购_进入", "2.6");
        }


        Log.e("PurchaseActivity", "isFrom: " + fromSource);
    }

}
