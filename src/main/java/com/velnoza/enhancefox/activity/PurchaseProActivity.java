/*
 * Runs the pro-card purchase screen. onCreate builds the view binding, picks product ids by region
 * and by whether any subscription plan is active, starts a background video, shows cached prices,
 * asks for fresh ones and wires the click listeners. loadPrices and parsePrice turn the price
 * strings cached under each product id into the price fields and the shared currencySymbol, which
 * refreshSelection uses to highlight the chosen card and show its per-card average. signIn and
 * onActivityResult handle Google sign-in, and onStart restores card records for an account that is
 * already signed in. Billing success arrives as an EventBus event on the main thread and updates
 * the title through refreshTitle.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.viewbinding.ViewBindings;

import com.applovin.exoplayer2.a.x_2;
import com.applovin.exoplayer2.b0_2;
import com.applovin.exoplayer2.c0_2;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.databinding.ActivityPurchaseProBinding;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.view.LoadingView;
import com.velnoza.enhancefox.view.ProCardView;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.zzi;
import com.google.android.gms.auth.api.signin.internal.zzq;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

import app.listeners.NavUtil;
import app.listeners.PurchaseProClickListener;
import app.listeners.PurchaseProDialogClickListener;
import app.listeners.PurchaseClickListener;
import app.listeners.PurchaseClickListener2;
import app.listeners.PurchaseProClickListener2;
import app.listeners.PurchaseProTask;

import app.util3.LanguageUtil;
import app.util3.ImageUtil;
import app.util3.CountryUtil;
import app.util3.MmkvPrefs;
import app.util3.ThreadUtil;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.billing.BillingResult;
import app.billing.BillingManager;

import app.dispatch4.CustomVideoSurfaceView;

import app.dialog2.PromoDialog;
import app.dialog2.VipCardTipDialog;

import com.velnoza.enhancefox.model.event.BillingSuccessEvent;

import analytics.AnalyticsHelper;

import format.DateFormatUtils;

import app.beauty.EventRelay;

/**
 * Every instance method here writes through binding, so none of them may run before onCreate has
 * assigned it; the static refreshCardTimes has the same need.
 */
public class PurchaseProActivity extends BaseActivity {
    /** Read by the screen's tasks when they first touch the class. */
    public static final int REQUEST_CODE = 0;
    public static final int DEFAULT_COUNT = 0;
    public static final int DEFAULT_MODE = 0;

    /**
     * It gets its 0 in the static block rather than at the declaration, so it is not a
     * compile-time constant: each read goes through the field and first triggers class
     * initialization.
     */
    public static final int INITIAL_VALUE;
    /**
     * Built in onCreate only after every required view has been found; the refresh and price
     * methods all write through it, so they must not be called before it is set.
     */
    public ActivityPurchaseProBinding binding;
    /**
     * Product whose card is highlighted; refreshSelection maps it to a card and a count. onCreate
     * replaces this default with the 40-card or 45-card id, depending on isProUser.
     */
    public String selectedProductId = "com.velnoza.enhancefox.40procards";
    /**
     * Card count of the selected pack, set by refreshSelection for the card packs only (the yearly
     * ids leave it unchanged) and appended to the analytics event after a successful purchase.
     */
    public int selectedCardCount;
    /**
     * Each id/text/price triple belongs to one card slot rather than to one fixed count: for pro
     * users onCreate swaps this id to the 105-card product, and price90 then holds that product's
     * price because loadPrices reads the cache by the current id.
     */
    public String product90Id = "com.velnoza.enhancefox.90procards2022";
    /**
     * Cached price text for product90Id, shown unchanged on the sixth card; empty when nothing is
     * cached under that id.
     */
    public String price90Text;
    /**
     * Number parsed from price90Text; it stays 0 until a parse gives a non-zero value, and while
     * it is 0 the average tip stays hidden for this pack.
     */
    public float price90 = 0;
    public String product70Id = "com.velnoza.enhancefox.70procards";
    public String price70Text;
    public float price70 = 0;
    public String product40Id = "com.velnoza.enhancefox.40procards";
    public String price40Text;
    public float price40 = 0;
    public String product25Id = "com.velnoza.enhancefox.25procards";
    public String price25Text;
    public float price25 = 0;
    public String product15Id = "com.velnoza.enhancefox.15procards";
    public String price15Text;
    public float price15 = 0;
    public String product7Id = "com.velnoza.enhancefox.7procards";
    public String price7Text;
    public float price7 = 0;

    /**
     * Currency prefix shared by every price on screen. Each parsePrice call and the subscription
     * parse in loadPrices overwrite it, so the value left is from whichever parse ran last, a
     * failed parsePrice included.
     */
    public String currencySymbol = "";
    /**
     * Set by onStart from the stored sign-in state and by onActivityResult after a sign-in; its f
     * value is what restore and syncRecords receive.
     */
    public GoogleSignInAccount googleAccount;
    /**
     * True when any of the five subscription plans is active; it decides the product ids, the card
     * labels and whether the yearly bundle button and its tip are shown.
     */
    public boolean isProUser;
    public VipCardTipDialog vipCardTipDialog;
    /**
     * Created on the first yearly-bundle success that finds no user id, then reused for later
     * ones.
     */
    public PromoDialog promoDialog;

    /**
     * Yearly bundle product; a success event for it adds 3 cards and keeps the screen open, while
     * a success for any other product closes the screen.
     */
    public String yearlyProductId;
    /**
     * Yearly subscription id; loadPrices subtracts its cached price from the bundle price to get
     * the per-card price.
     */
    public String yearlySubscriptionId;
    /**
     * Card count shown in the title, read from the PRO_CARD_TIMES preference, or from the manager
     * after a restore.
     */
    public int proCardTimes;
    /**
     * Cache filled by the first getProductIds call; raw type, holding product id strings only.
     */
    public final ArrayList productIdList = new ArrayList<>();
    /**
     * Background video view, created in onCreate and placed in the video container.
     */
    public CustomVideoSurfaceView videoView;

    static {
        INITIAL_VALUE = 0;
    }

    /**
     * Runs after a successful restore and is posted to the main thread from onStart. It shows the
     * purchased label in place of restore, takes the card count from the manager instead of the
     * preference, redraws the title and hides the loading overlay.
     */
    public static void refreshCardTimes(PurchaseProActivity activity) {
        activity.binding.tvPruchased.setVisibility(View.VISIBLE);
        activity.binding.tvRestore.setVisibility(View.GONE);
        activity.proCardTimes = ProCardPurchaseManager.getInstance().getTimes();
        activity.refreshTitle();
        activity.binding.topLoadingView.setVisibility(View.GONE);
    }

    /**
     * Handles only request code 1, the code signIn starts the sign-in activity with; other codes
     * go to the superclass alone.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            Logger logger = zzi.a;
            // resolve the Google sign-in result carried by the returned intent
            GoogleSignInResult result;
            // A missing intent gives a result with no account, so the task built below always
            // fails in that case.
            if (data == null) {
                result = new GoogleSignInResult(null, Status.i);
            } else {
                // Status and account are read from the intent extras. An absent account keeps the
                // returned status, falling back to Status.i when that is absent too; a present
                // account is paired with Status.g whatever the status extra holds.
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount account = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                if (account == null) {
                    result = new GoogleSignInResult(null, status == null ? Status.i : status);
                } else {
                    result = new GoogleSignInResult(account, Status.g);
                }
            }
            GoogleSignInAccount signInAccount = result.d;
            // The task succeeds with the account only when the result's status check passes and an
            // account exists; otherwise it carries an exception built from the status, which
            // getResult rethrows below as ApiException.
            Task<GoogleSignInAccount> task = result.c.M() && signInAccount != null ? Tasks.forResult(signInAccount)
                    : Tasks.forException(ApiExceptionUtil.a(result.c));

            try {
                this.googleAccount = task.getResult(ApiException.class);
                // A null account ends here, with no billing call and no posted task.
                if (this.googleAccount == null) {
                    return;
                }
                // Reached only with a non-null account: a billing service request goes out first,
                // then a PurchaseProTask is queued for the main thread.
                BillingManager.InstanceHolder.instance.executeServiceRequest(new BillingResult(0));
                ThreadUtil.postToMain(new PurchaseProTask(this, 0));
            } catch (ApiException e) {
                // A failed sign-in is only logged with its status code; googleAccount keeps
                // whatever onStart or an earlier result set, since the assignment above never ran.
                Log.e("signIn", "signInResult:failed code=" + e.getStatusCode());
            }
        }
    }

    /**
     * EventBus calls this on the main thread, so it can touch views directly; the subscriber is
     * registered in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingSuccessEvent(BillingSuccessEvent billingSuccessEvent) {
        // Events that reach a finishing or destroyed screen are dropped, so no title refresh,
        // dialog or finish acts on a screen that is going away.
        if (!this.isFinishing() && !this.isDestroyed()) {
            // yearlyProductId is assigned in onCreate right after registration; both steps run on
            // the main thread with nothing posted in between, so no event is handled before the id
            // is set.
            if (this.yearlyProductId.equals(billingSuccessEvent.productId)) {
                // The bundle adds 3 cards through the manager, and the count shown is then read
                // back from the PRO_CARD_TIMES preference, not from the manager.
                ProCardPurchaseManager.getInstance().addTimes(3);
                int times = MmkvPrefs.getInt2("PRO_CARD_TIMES", 0);
                this.proCardTimes = times;
                this.refreshTitle();
                AnalyticsHelper.logEventWithValue("Pro卡内购页_年订阅高级卡捆绑购买项_购买成功", "5.2");
                String userId = ProCardPurchaseManager.getInstance().getUserId();
                // When the manager has no user id the promo dialog is shown; its callback is
                // replaced before every show, and the return below keeps the screen open either
                // way.
                if (TextUtils.isEmpty(userId)) {
                    if (this.promoDialog == null) {
                        this.promoDialog = new PromoDialog(this);
                    }
                    PromoDialog dialog = promoDialog;
                    dialog.callback = new x_2(this, 7);
                    dialog.show();
                }
                return;
            }
            // For every other product the count is reread from the preference and the title
            // redrawn before the screen closes.
            int times = MmkvPrefs.getInt2("PRO_CARD_TIMES", 0);
            this.proCardTimes = times;
            this.refreshTitle();
            // The event carries the count set by the last refreshSelection call, so it names the
            // pack that was selected when the purchase finished.
            AnalyticsHelper.logEventWithValue("Pro卡内购页_购买成功_" + this.selectedCardCount, "3.7");
            this.finish();
        }
    }

    /**
     * Builds the binding by looking up each required view, then sets up ids, the video, the title,
     * the cards, prices and listeners. The order matters because later steps read fields that
     * earlier ones set.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        int id;
        super.onCreate(bundle);
        // Inflated without a parent, so the root is attached only by setContentView below.
        View inflated = getLayoutInflater().inflate(R.layout.activity_purchase_pro, null, false);
        id = R.id.btn_purchase;
        // Each lookup sits inside the previous one's null check and writes its id to id first. The
        // first missing view leaves its id there, and control falls through every closing brace to
        // the NullPointerException at the end, which names that resource.
        RelativeLayout btnPurchase = ViewBindings.findChildViewById(inflated, id);
        if (btnPurchase != null) {
            id = R.id.btn_yearly_extra_card;
            RelativeLayout btnYearly = ViewBindings.findChildViewById(inflated, id);
            if (btnYearly != null) {
                id = R.id.iv_back;
                ImageView ivBack = ViewBindings.findChildViewById(inflated, id);
                if (ivBack != null) {
                    id = R.id.iv_loading;
                    ProgressBar progressBar = ViewBindings.findChildViewById(inflated, id);
                    if (progressBar != null) {
                        id = R.id.iv_yearly_extra_card_select;
                        ImageView ivYearlyExtra = ViewBindings.findChildViewById(inflated, id);
                        if (ivYearlyExtra != null) {
                            id = R.id.ll_average_tips;
                            LinearLayout llAverageTips = ViewBindings.findChildViewById(inflated, id);
                            if (llAverageTips != null) {
                                id = R.id.ll_content;
                                LinearLayout llContent = ViewBindings.findChildViewById(inflated, id);
                                if (llContent != null) {
                                    id = R.id.ll_purchase_option_1;
                                    LinearLayout llPurchaseOption1 = ViewBindings.findChildViewById(inflated, id);
                                    if (llPurchaseOption1 != null) {
                                        id = R.id.ll_purchase_option_2;
                                        LinearLayout llPurchaseOption2 = ViewBindings.findChildViewById(inflated, id);
                                        if (llPurchaseOption2 != null) {
                                            id = R.id.lv_average_tips;
                                            LoadingView lvAverageTips = ViewBindings.findChildViewById(inflated, id);
                                            if (lvAverageTips != null) {
                                                id = R.id.lv_pre_card_price;
                                                LoadingView lvPreCardPrice = ViewBindings.findChildViewById(inflated, id);
                                                if (lvPreCardPrice != null) {
                                                    id = R.id.lv_yearly_extra_card;
                                                    LoadingView lvYearlyExtra = ViewBindings.findChildViewById(inflated, id);
                                                    if (lvYearlyExtra != null) {
                                                        id = R.id.pro_card_1;
                                                        ProCardView proCard1 = ViewBindings.findChildViewById(inflated, id);
                                                        if (proCard1 != null) {
                                                            id = R.id.pro_card_2;
                                                            ProCardView proCard2 = ViewBindings.findChildViewById(inflated, id);
                                                            if (proCard2 != null) {
                                                                id = R.id.pro_card_3;
                                                                ProCardView proCard3 = ViewBindings.findChildViewById(inflated, id);
                                                                if (proCard3 != null) {
                                                                    id = R.id.pro_card_4;
                                                                    ProCardView proCard4 = ViewBindings.findChildViewById(inflated, id);
                                                                    if (proCard4 != null) {
                                                                        id = R.id.pro_card_5;
                                                                        ProCardView proCard5 = ViewBindings.findChildViewById(inflated, id);
                                                                        if (proCard5 != null) {
                                                                            id = R.id.pro_card_6;
                                                                            ProCardView proCard6 = ViewBindings.findChildViewById(inflated, id);
                                                                            if (proCard6 != null) {
                                                                                id = R.id.purpose_content_1;
                                                                                LinearLayout purposeContent1 = ViewBindings.findChildViewById(inflated, id);
                                                                                if (purposeContent1 != null) {
                                                                                    id = R.id.purpose_content_2;
                                                                                    LinearLayout purposeContent2 = ViewBindings.findChildViewById(inflated, id);
                                                                                    if (purposeContent2 != null) {
                                                                                        id = R.id.purpose_content_3;
                                                                                        LinearLayout purposeContent3 = ViewBindings.findChildViewById(inflated, id);
                                                                                        if (purposeContent3 != null) {
                                                                                            id = R.id.purpose_content_4;
                                                                                            LinearLayout purposeContent4 = ViewBindings.findChildViewById(inflated, id);
                                                                                            if (purposeContent4 != null) {
                                                                                                id = R.id.purpose_content_5;
                                                                                                LinearLayout purposeContent5 = ViewBindings.findChildViewById(inflated, id);
                                                                                                if (purposeContent5 != null) {
                                                                                                    id = R.id.purpose_content_portrait;
                                                                                                    LinearLayout purposeContentPortrait = ViewBindings.findChildViewById(inflated, id);
                                                                                                    if (purposeContentPortrait != null) {
                                                                                                        id = R.id.purpose_title;
                                                                                                        TextView purposeTitle = ViewBindings.findChildViewById(inflated, id);
                                                                                                        if (purposeTitle != null) {
                                                                                                            id = R.id.rl_pre_card_price;
                                                                                                            RelativeLayout rlPreCardPrice = ViewBindings.findChildViewById(inflated, id);
                                                                                                            if (rlPreCardPrice != null) {
                                                                                                                id = R.id.rl_top;
                                                                                                                RelativeLayout rlTop = ViewBindings.findChildViewById(inflated, id);
                                                                                                                if (rlTop != null) {
                                                                                                                    id = R.id.top_loading_view;
                                                                                                                    RelativeLayout topLoadingView = ViewBindings.findChildViewById(inflated, id);
                                                                                                                    if (topLoadingView != null) {
                                                                                                                        id = R.id.tv_average_tips;
                                                                                                                        TextView tvAverageTips = ViewBindings.findChildViewById(inflated, id);
                                                                                                                        if (tvAverageTips != null) {
                                                                                                                            id = R.id.tv_pre_card_price;
                                                                                                                            TextView tvPreCardPrice = ViewBindings.findChildViewById(inflated, id);
                                                                                                                            if (tvPreCardPrice != null) {
                                                                                                                                id = R.id.tv_pre_card_price1;
                                                                                                                                TextView tvPreCardPrice1 = ViewBindings.findChildViewById(inflated, id);
                                                                                                                                if (tvPreCardPrice1 != null) {
                                                                                                                                    id = R.id.tv_pre_card_price2;
                                                                                                                                    TextView tvPreCardPrice2 = ViewBindings.findChildViewById(inflated, id);
                                                                                                                                    if (tvPreCardPrice2 != null) {
                                                                                                                                        id = R.id.tv_pro_title;
                                                                                                                                        TextView tvProTitle = ViewBindings.findChildViewById(inflated, id);
                                                                                                                                        if (tvProTitle != null) {
                                                                                                                                            id = R.id.tv_pruchased;
                                                                                                                                            TextView tvPurchased = ViewBindings.findChildViewById(inflated, id);
                                                                                                                                            if (tvPurchased != null) {
                                                                                                                                                id = R.id.tv_purchase;
                                                                                                                                                TextView tvPurchase = ViewBindings.findChildViewById(inflated, id);
                                                                                                                                                if (tvPurchase != null) {
                                                                                                                                                    id = R.id.tv_restore;
                                                                                                                                                    TextView tvRestore = ViewBindings.findChildViewById(inflated, id);
                                                                                                                                                    if (tvRestore != null) {
                                                                                                                                                        id = R.id.tv_yearly_extra_card;
                                                                                                                                                        TextView tvYearlyExtra = ViewBindings.findChildViewById(inflated, id);
                                                                                                                                                        if (tvYearlyExtra != null) {
                                                                                                                                                            id = R.id.tv_yearly_extra_card_tip;
                                                                                                                                                            TextView tvYearlyTip = ViewBindings.findChildViewById(inflated, id);
                                                                                                                                                            if (tvYearlyTip != null) {
                                                                                                                                                                id = R.id.video_container;
                                                                                                                                                                RelativeLayout videoContainer = ViewBindings.findChildViewById(inflated, id);
                                                                                                                                                                if (videoContainer != null) {
                                                                                                                                                                    id = R.id.vip_card_tip;
                                                                                                                                                                    ImageView vipCardTip = ViewBindings.findChildViewById(inflated, id);
                                                                                                                                                                    if (vipCardTip != null) {
                                                                                                                                                                        // The inflated root is cast to RelativeLayout, so
                                                                                                                                                                        // the layout's root element must be one.
                                                                                                                                                                        this.binding = new ActivityPurchaseProBinding((RelativeLayout) inflated, btnPurchase, btnYearly, ivBack, llAverageTips, lvAverageTips, lvPreCardPrice, lvYearlyExtra, proCard1, proCard2, proCard3, proCard4, proCard5, proCard6, rlTop, topLoadingView, tvAverageTips, tvPreCardPrice, tvProTitle, tvPurchased, tvRestore, tvYearlyExtra, tvYearlyTip, videoContainer, vipCardTip);
                                                                                                                                                                        this.setContentView(inflated);
                                                                                                                                                                        // From here on onBillingSuccessEvent receives
                                                                                                                                                                        // billing success events on the main thread.
                                                                                                                                                                        EventBus.getDefault().register(this);
                                                                                                                                                                        // This must come before the id choices below, which
                                                                                                                                                                        // all branch on it.
                                                                                                                                                                        this.isProUser = PurchaseManager.isWeeklyPlan() || PurchaseManager.isHalfYearPlan() || PurchaseManager.isMonthlyPlan() || PurchaseManager.isYearlyPlan() || PurchaseManager.isThreeYearPlan();
                                                                                                                                                                        boolean openRegion = CountryUtil.isOpenRegion();
                                                                                                                                                                        // CountryUtil.isOpenRegion picks one of two id pairs
                                                                                                                                                                        // for the yearly bundle and the subscription. Both
                                                                                                                                                                        // go into the product id list, and the bundle id is
                                                                                                                                                                        // matched in onBillingSuccessEvent and
                                                                                                                                                                        // refreshSelection.
                                                                                                                                                                        this.yearlyProductId = openRegion ? "com.velnoza.enhancefox.yearlyprocards" : "com.velnoza.enhancefox.annualprocards";
                                                                                                                                                                        this.yearlySubscriptionId = openRegion ? "com.velnoza.enhancefox.yearly20210802" : "com.velnoza.enhancefox.yearlysubscription";
                                                                                                                                                                        // The first title count comes from the preference
                                                                                                                                                                        // and defaults to 0 when it was never written.
                                                                                                                                                                        this.proCardTimes = MmkvPrefs.getInt2("PRO_CARD_TIMES", 0);
                                                                                                                                                                        // Pro users get the extracards variant of each pack,
                                                                                                                                                                        // so the cache keys in loadPrices and the cases in
                                                                                                                                                                        // refreshSelection follow these ids; for example the
                                                                                                                                                                        // fourth card becomes the 45-card product instead of
                                                                                                                                                                        // the 40-card one.
                                                                                                                                                                        this.product90Id = this.isProUser ? "com.velnoza.enhancefox.105extracards" : "com.velnoza.enhancefox.90procards2022";
                                                                                                                                                                        this.product70Id = this.isProUser ? "com.velnoza.enhancefox.78extracards" : "com.velnoza.enhancefox.70procards";
                                                                                                                                                                        this.product40Id = this.isProUser ? "com.velnoza.enhancefox.45extracards" : "com.velnoza.enhancefox.40procards";
                                                                                                                                                                        this.product25Id = this.isProUser ? "com.velnoza.enhancefox.28extracards" : "com.velnoza.enhancefox.25procards";
                                                                                                                                                                        this.product15Id = this.isProUser ? "com.velnoza.enhancefox.17extracards" : "com.velnoza.enhancefox.15procards";
                                                                                                                                                                        this.product7Id = this.isProUser ? "com.velnoza.enhancefox.8extracards" : "com.velnoza.enhancefox.7procards";
                                                                                                                                                                        // The default selection is the fourth card in both
                                                                                                                                                                        // cases, matching the id just chosen for
                                                                                                                                                                        // product40Id.
                                                                                                                                                                        this.selectedProductId = this.isProUser ? "com.velnoza.enhancefox.45extracards" : "com.velnoza.enhancefox.40procards";
                                                                                                                                                                        // A clickable overlay consumes touches, so while it
                                                                                                                                                                        // is visible the cards underneath can't be tapped.
                                                                                                                                                                        this.binding.topLoadingView.setClickable(true);
                                                                                                                                                                        // The posted runnable runs after onCreate returns,
                                                                                                                                                                        // not during it.
                                                                                                                                                                        rlTop.post(new androidx.core.widget.c_2(this, 27));
                                                                                                                                                                        this.videoView = new CustomVideoSurfaceView(this);
                                                                                                                                                                        // The view is added to the container only while it
                                                                                                                                                                        // has no parent, so it is never given to two
                                                                                                                                                                        // parents.
                                                                                                                                                                        if (this.videoView.getParent() == null) {
                                                                                                                                                                            videoContainer.addView(this.videoView);
                                                                                                                                                                        }

                                                                                                                                                                        this.videoView.setOnPreparedListener(b0_2.PURCHASE_PAGE_PREPARED);
                                                                                                                                                                        this.videoView.setOnCompletionListener(c0_2.PURCHASE_PAGE_COMPLETION);
                                                                                                                                                                        // A failure to start the asset video is printed and
                                                                                                                                                                        // ignored, so setup goes on without the video.
                                                                                                                                                                        try {
                                                                                                                                                                            this.videoView.prepareAndPlay("enhance_video_900.mp4");
                                                                                                                                                                        } catch (Exception e) {
                                                                                                                                                                            e.printStackTrace();
                                                                                                                                                                        }

                                                                                                                                                                        // Start and end x are equal, so the gradient runs
                                                                                                                                                                        // only vertically, from the first colour at the top
                                                                                                                                                                        // of the text to the second one text size lower;
                                                                                                                                                                        // CLAMP keeps the end colours beyond that band. A 60
                                                                                                                                                                        // px text size, for example, gives a band from y 0
                                                                                                                                                                        // to y 60.
                                                                                                                                                                        this.binding.tvProTitle.getPaint().setShader(new LinearGradient(this.binding.tvProTitle.getPaint().getTextSize() * this.binding.tvProTitle.getText().length() / 2f, 0.0f, this.binding.tvProTitle.getPaint().getTextSize() * this.binding.tvProTitle.getText().length() / 2f, this.binding.tvProTitle.getPaint().getTextSize(), Color.parseColor("#FFFFB346"), Color.parseColor("#FFFF6D2F"), Shader.TileMode.CLAMP));
                                                                                                                                                                        // The shader was set on the paint without any other
                                                                                                                                                                        // change that would trigger a redraw, so the title
                                                                                                                                                                        // is invalidated to draw with it.
                                                                                                                                                                        this.binding.tvProTitle.invalidate();
                                                                                                                                                                        // Pro users' cards receive a second value along with
                                                                                                                                                                        // the count; for other users each card shows only
                                                                                                                                                                        // its count.
                                                                                                                                                                        if (this.isProUser) {
                                                                                                                                                                            this.binding.proCard1.setCountWithPrice("7", "1");
                                                                                                                                                                            this.binding.proCard2.setCountWithPrice("15", "2");
                                                                                                                                                                            this.binding.proCard3.setCountWithPrice("25", "3");
                                                                                                                                                                            this.binding.proCard4.setCountWithPrice("40", "5");
                                                                                                                                                                            this.binding.proCard5.setCountWithPrice("70", "8");
                                                                                                                                                                            this.binding.proCard6.setCountWithPrice("90", "15");
                                                                                                                                                                        } else {
                                                                                                                                                                            this.binding.proCard1.setTvCount("7");
                                                                                                                                                                            this.binding.proCard2.setTvCount("15");
                                                                                                                                                                            this.binding.proCard3.setTvCount("25");
                                                                                                                                                                            this.binding.proCard4.setTvCount("40");
                                                                                                                                                                            this.binding.proCard5.setTvCount("70");
                                                                                                                                                                            this.binding.proCard6.setTvCount("90");
                                                                                                                                                                        }

                                                                                                                                                                        // The yearly bundle button and its tip are shown
                                                                                                                                                                        // only to users without an active plan.
                                                                                                                                                                        this.binding.btnYearlyExtraCard.setVisibility(this.isProUser ? View.GONE : View.VISIBLE);
                                                                                                                                                                        this.binding.vipCardTip.setVisibility(this.isProUser ? View.GONE : View.VISIBLE);
                                                                                                                                                                        // Both refreshes run before loadPrices, while every
                                                                                                                                                                        // price field is still 0: the default card is
                                                                                                                                                                        // highlighted but the average tip starts hidden, and
                                                                                                                                                                        // it appears only on a later refreshSelection after
                                                                                                                                                                        // the prices are parsed.
                                                                                                                                                                        this.refreshTitle();
                                                                                                                                                                        this.refreshSelection();
                                                                                                                                                                        // Only language type 3 auto-sizes the title; other types
                                                                                                                                                                        // keep the layout's size.
                                                                                                                                                                        if (3 == LanguageUtil.languageType) {
                                                                                                                                                                            TextViewCompat.setAutoSizeTextTypeWithDefaults(this.binding.tvProTitle, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                                                                                                                                                                        }

                                                                                                                                                                        // Cached prices are shown first, then
                                                                                                                                                                        // querySubscriptions asks for the details of all
                                                                                                                                                                        // nine ids, with the relay as its callback.
                                                                                                                                                                        this.loadPrices();
                                                                                                                                                                        PurchaseManager.querySubscriptions(this.getProductIds(), new EventRelay(this, 7));
                                                                                                                                                                        // Each listener gets this activity and an index, and
                                                                                                                                                                        // one listener class serves several views under
                                                                                                                                                                        // different indexes; for example
                                                                                                                                                                        // PurchaseClickListener2 serves the first card with
                                                                                                                                                                        // 0, the fourth with 1 and the purchased label with
                                                                                                                                                                        // 2.
                                                                                                                                                                        this.binding.proCard1.setOnClickListener(new PurchaseClickListener2(this, 0));
                                                                                                                                                                        this.binding.proCard2.setOnClickListener(new PurchaseProClickListener(this, 0));
                                                                                                                                                                        this.binding.proCard3.setOnClickListener(new PurchaseClickListener(this, 0));
                                                                                                                                                                        this.binding.proCard4.setOnClickListener(new PurchaseClickListener2(this, 1));
                                                                                                                                                                        this.binding.proCard5.setOnClickListener(new PurchaseProClickListener2(this, 1));
                                                                                                                                                                        this.binding.proCard6.setOnClickListener(new PurchaseProDialogClickListener(this, 1));
                                                                                                                                                                        this.binding.btnYearlyExtraCard.setOnClickListener(new PurchaseProClickListener(this, 1));
                                                                                                                                                                        this.binding.ivBack.setOnClickListener(new PurchaseClickListener(this, 1));
                                                                                                                                                                        this.binding.tvPruchased.setOnClickListener(new PurchaseClickListener2(this, 2));
                                                                                                                                                                        this.binding.btnPurchase.setOnClickListener(new PurchaseProClickListener2(this, 2));
                                                                                                                                                                        this.binding.tvRestore.setOnClickListener(new PurchaseProClickListener2(this, 0));
                                                                                                                                                                        this.binding.vipCardTip.setOnClickListener(new PurchaseProDialogClickListener(this, 0));
                                                                                                                                                                        AnalyticsHelper.logEventWithValue("Pro卡内购页_进入", "3.7");
                                                                                                                                                                        // This is the second getProductIds call, so it
                                                                                                                                                                        // receives the same list that was cached for
                                                                                                                                                                        // querySubscriptions above.
                                                                                                                                                                        NavUtil.requestPermissions(this, this.getProductIds());
                                                                                                                                                                        return;
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup above returned null; id still holds the missing view's id.
        throw new NullPointerException("Missing required view with ID: ".concat(inflated.getResources().getResourceName(id)));
    }

    /**
     * On every start it reads the stored account. When there is one and the manager has no user
     * id, it restores purchases and syncs records for that account, then sets the purchased and
     * restore labels from the user id as it stands.
     */
    @Override
    public final void onStart() {
        super.onStart();
        // Reads field b of the object zzq.b(this) returns, inside a block synchronized on that
        // same object, so the read is ordered with any other code holding its lock.
        zzq signInStore = zzq.b(this);
        synchronized (signInStore) {
            this.googleAccount = signInStore.b;
        }

        // Restore is attempted only while the manager has no user id, so a start that follows a
        // finished restore skips it.
        if (this.googleAccount != null && ProCardPurchaseManager.getInstance().getUserId() == null) {
            ProCardPurchaseManager.getInstance().restore(this.googleAccount.f, new ProCardPurchaseManager.PurchaseListener2() {
                @Override
                public final void onSuccess() {
                    // The view updates are posted to the main thread rather than run inside the
                    // callback.
                    ThreadUtil.postToMain(new Runnable() {
                        @Override
                        public final void run() {
                            PurchaseProActivity.refreshCardTimes(PurchaseProActivity.this);
                        }
                    });
                }

                @Override
                public final void onError() {
                    // A failed restore only removes the loading overlay; the labels set below stay
                    // as they are.
                    PurchaseProActivity.this.binding.topLoadingView.setVisibility(View.GONE);
                }
            });
            // Records for the same account are synced with a listener that ignores the outcome.
            ProCardPurchaseManager.getInstance().syncRecords(this.googleAccount.f, new NoOpPurchaseListener());
        }
        // Uses the user id as it is at this moment; if the restore above completes later,
        // refreshCardTimes switches the labels to purchased.
        if (ProCardPurchaseManager.getInstance().getUserId() == null) {
            this.binding.tvPruchased.setVisibility(View.GONE);
            this.binding.tvRestore.setVisibility(View.VISIBLE);
        } else {
            this.binding.tvPruchased.setVisibility(View.VISIBLE);
            this.binding.tvRestore.setVisibility(View.GONE);
        }
    }

    // stores the currency prefix of a price text and returns its numeric part
    public final float parsePrice(String price) {
        // Commas are removed first, so thousands separators don't stop Float.parseFloat.
        price = price.replace(",", "");
        // index stays -1 when no digit is found; substring(0, -1) then throws, and the catch
        // handles it.
        int index = -1;
        try {
            int i = 0;
            while (i < price.length()) {
                // Codes 48 to 57 are the ASCII digits '0' to '9', so the loop stops at the first
                // digit.
                if (price.charAt(i) > 47 && price.charAt(i) < 58) {
                    index = i;
                    break;
                }

                ++i;
            }

            // Everything before the first digit is kept as the currency prefix and the rest is
            // parsed as the number. For example US$1,299.00 becomes US$1299.00, whose first digit
            // is at index 3, giving the prefix US$ and the result 1299.0.
            this.currencySymbol = price.substring(0, index);
            return Float.parseFloat(price.substring(index));
        } catch (Exception e) {
            // Any failure, including an empty string, text with no digit or a non-numeric tail
            // such as a trailing currency code, sets the prefix to $ and returns 0, which
            // loadPrices treats as no new price.
            this.currencySymbol = "$";
            return 0.0f;
        }
    }

    /**
     * Fills the list only on the first call: the six packs in card order, then the yearly bundle,
     * the yearly subscription and the monthly id. Later changes to the id fields are not
     * reflected, so the first call must come after onCreate has set them.
     */
    public final List<String> getProductIds() {
        if (this.productIdList.isEmpty()) {
            this.productIdList.add(this.product7Id);
            this.productIdList.add(this.product15Id);
            this.productIdList.add(this.product25Id);
            this.productIdList.add(this.product40Id);
            this.productIdList.add(this.product70Id);
            this.productIdList.add(this.product90Id);
            this.productIdList.add(this.yearlyProductId);
            this.productIdList.add(this.yearlySubscriptionId);
            this.productIdList.add("com.velnoza.enhancefox.monthly20210802");
        }

        // Returns the cached list itself, not a copy.
        return this.productIdList;
    }

    /**
     * Starts sign-in with request code 1; the result comes back to onActivityResult.
     */
    public final void signIn() {
        // The options start from the preset GoogleSignInOptions.n, and GoogleSignInOptions.o is
        // added to the builder's set before it is built.
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.n);
        builder.a.add(GoogleSignInOptions.o);
        GoogleSignInOptions options = builder.a();
        this.startActivityForResult(new GoogleSignInClient(this, options).e(), 1);
    }

    /**
     * Fills every price from the strings cached under each product id, then updates the six cards,
     * the yearly bundle label, and the per-card price and discount tip. It only reads the cache,
     * so fresher prices appear only when it runs again.
     */
    public final void loadPrices() {
        this.price7Text = MmkvPrefs.getString2(this.product7Id, "");
        this.price15Text = MmkvPrefs.getString2(this.product15Id, "");
        this.price25Text = MmkvPrefs.getString2(this.product25Id, "");
        this.price40Text = MmkvPrefs.getString2(this.product40Id, "");
        this.price70Text = MmkvPrefs.getString2(this.product70Id, "");
        this.price90Text = MmkvPrefs.getString2(this.product90Id, "");
        // A pack's number changes only when its text parses to non-zero, so an empty or unreadable
        // cache entry keeps the earlier value. parsePrice runs twice for a non-zero text and every
        // call overwrites currencySymbol, so after these six assignments the prefix comes from
        // price90Text, or is $ when that text is empty.
        this.price7 = this.parsePrice(this.price7Text) != 0.0f ? this.parsePrice(this.price7Text) : this.price7;
        this.price15 = this.parsePrice(this.price15Text) != 0.0f ? this.parsePrice(this.price15Text) : this.price15;
        this.price25 = this.parsePrice(this.price25Text) != 0.0f ? this.parsePrice(this.price25Text) : this.price25;
        this.price40 = this.parsePrice(this.price40Text) != 0.0f ? this.parsePrice(this.price40Text) : this.price40;
        this.price70 = this.parsePrice(this.price70Text) != 0.0f ? this.parsePrice(this.price70Text) : this.price70;
        this.price90 = this.parsePrice(this.price90Text) != 0.0f ? this.parsePrice(this.price90Text) : this.price90;
        // The cards get the raw text, so an empty cache entry leaves that card's price blank.
        this.binding.proCard1.setTvPrice(this.price7Text);
        this.binding.proCard2.setTvPrice(this.price15Text);
        this.binding.proCard3.setTvPrice(this.price25Text);
        this.binding.proCard4.setTvPrice(this.price40Text);
        this.binding.proCard5.setTvPrice(this.price70Text);
        this.binding.proCard6.setTvPrice(this.price90Text);
        // The bundle label and its loading view change only when a bundle price is cached;
        // otherwise both keep their layout state.
        String yearlyPrice = MmkvPrefs.getString2(this.yearlyProductId, "");
        if (!TextUtils.isEmpty(yearlyPrice)) {
            this.binding.tvYearlyExtraCard.setText(this.getString(R.string.purchase_activity_yearly_extra_card) + " · " + yearlyPrice);
            this.binding.lvYearlyExtraCard.makeInvisible();
        }

        String subscriptionPrice = MmkvPrefs.getString2(this.yearlySubscriptionId, "");
        String monthlyPrice = MmkvPrefs.getString2("com.velnoza.enhancefox.monthly20210802", "");
        // The per-card price and the discount need both the subscription and the monthly price;
        // when either is missing, the tip shows the off string with a space in place of the
        // number.
        if (!TextUtils.isEmpty(subscriptionPrice) && !TextUtils.isEmpty(monthlyPrice)) {
            try {
                // splitNumberUnit gives the currency at index 0 and the number at index 1. The
                // subscription's currency is stored last and overrides what parsePrice left.
                String[] monthlyParts = ImageUtil.splitNumberUnit(monthlyPrice);
                this.currencySymbol = monthlyParts[0];
                // Twelve monthly payments are the reference for the discount; a monthly price of
                // 9.99, for example, gives 119.88.
                float twelveMonths = Float.parseFloat(monthlyParts[1]) * 12.0f;
                String[] subscriptionParts = ImageUtil.splitNumberUnit(subscriptionPrice);
                this.currencySymbol = subscriptionParts[0];
                float subscription = Float.parseFloat(subscriptionParts[1]);
                // Any parse failure in this block jumps to the catch, so text already set by
                // earlier steps stays and the later steps are skipped.
                float yearly = Float.parseFloat(ImageUtil.splitNumberUnit(yearlyPrice)[1]);
                // The bundle price minus the subscription price is spread over the 3 cards a
                // bundle purchase adds: a bundle at 39.99 with a subscription at 29.99 gives 10.00
                // / 3, shown as 3.33.
                String perCard = DateFormatUtils.format("%.2f", (yearly - subscription) / 3.0f);
                this.binding.tvPreCardPrice.setText(this.currencySymbol + perCard);
                this.binding.lvPreCardPrice.hide();
                // yearly bundle price compared with twelve monthly payments
                float ratio = yearly / twelveMonths;
                // With a bundle at 59.99 against twelve payments totalling 119.88, ratio is about
                // 0.5004: language type 2 shows (int) 5.004 = 5, and any other type shows 100 −
                // (int) 50.04 = 50.
                int off = 2 == LanguageUtil.languageType ? (int) (10.0f * ratio) : 100 - (int) (ratio * 100.0f);
                this.binding.tvYearlyExtraCardTip.setText(DateFormatUtils.format(this.getString(R.string.purchase_activity_off), String.valueOf(off)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.binding.tvYearlyExtraCardTip.setText(DateFormatUtils.format(this.getString(R.string.purchase_activity_off), " "));
        }
    }

    /**
     * Formats the card count into the title string; it is called after every assignment to
     * proCardTimes.
     */
    public final void refreshTitle() {
        this.binding.tvProTitle.setText(String.format(this.getString(R.string.pro_card_title), String.valueOf(this.proCardTimes)));
    }

    /**
     * Highlights the card for selectedProductId and shows that pack's average price per card; it
     * must run after any change to selectedProductId or to the price fields for the screen to
     * match them.
     */
    public final void refreshSelection() {
        // All seven selectable views are cleared first, so at most one is selected after the
        // switch.
        this.binding.proCard1.setSelected(false);
        this.binding.proCard2.setSelected(false);
        this.binding.proCard3.setSelected(false);
        this.binding.proCard4.setSelected(false);
        this.binding.proCard5.setSelected(false);
        this.binding.proCard6.setSelected(false);
        this.binding.btnYearlyExtraCard.setSelected(false);
        // average price per card of the selected product
        float average = this.price7;
        // Each case divides the price field of its card slot by the pack's count, so an extracards
        // id reuses its slot's price: 28extracards divides price25 by 28, because product25Id and
        // price25 refer to that product for pro users.
        switch (this.selectedProductId) {
            case "com.velnoza.enhancefox.7procards":
                average = this.price7 / 7.0f;
                this.binding.proCard1.setSelected(true);
                this.selectedCardCount = 7;
                break;
            case "com.velnoza.enhancefox.28extracards":
                average = this.price25 / 28.0f;
                this.binding.proCard3.setSelected(true);
                this.selectedCardCount = 28;
                break;
            case "com.velnoza.enhancefox.70procards": {
                average = this.price70 / 70.0f;
                this.binding.proCard5.setSelected(true);
                this.selectedCardCount = 70;
                break;
            }
            case "com.velnoza.enhancefox.25procards":
                average = this.price25 / 25.0f;
                this.binding.proCard3.setSelected(true);
                this.selectedCardCount = 25;
                break;
            case "com.velnoza.enhancefox.78extracards":
                average = this.price70 / 78.0f;
                this.binding.proCard5.setSelected(true);
                this.selectedCardCount = 78;
                break;
            case "com.velnoza.enhancefox.40procards":
                average = this.price40 / 40.0f;
                this.binding.proCard4.setSelected(true);
                this.selectedCardCount = 40;
                break;
            case "com.velnoza.enhancefox.15procards":
                average = this.price15 / 15.0f;
                this.binding.proCard2.setSelected(true);
                this.selectedCardCount = 15;
                break;
            case "com.velnoza.enhancefox.105extracards":
                average = this.price90 / 105.0f;
                this.binding.proCard6.setSelected(true);
                this.selectedCardCount = 105;
                break;
            case "com.velnoza.enhancefox.45extracards":
                average = this.price40 / 45.0f;
                this.binding.proCard4.setSelected(true);
                this.selectedCardCount = 45;
                break;
            case "com.velnoza.enhancefox.17extracards":
                average = this.price15 / 17.0f;
                this.binding.proCard2.setSelected(true);
                this.selectedCardCount = 17;
                break;
            // Both yearly bundle ids select the bundle button and set average to 0, which hides
            // the tip; selectedCardCount keeps its earlier value.
            case "com.velnoza.enhancefox.yearlyprocards":
                this.binding.btnYearlyExtraCard.setSelected(true);
                average = 0.0f;
                break;
            case "com.velnoza.enhancefox.annualprocards":
                this.binding.btnYearlyExtraCard.setSelected(true);
                average = 0.0f;
                break;
            case "com.velnoza.enhancefox.90procards2022":
                average = this.price90 / 90.0f;
                this.binding.proCard6.setSelected(true);
                this.selectedCardCount = 90;
                break;
            case "com.velnoza.enhancefox.8extracards":
                average = this.price7 / 8.0f;
                this.binding.proCard1.setSelected(true);
                this.selectedCardCount = 8;
                break;
            default:
                break;
        }

        // An average of 0 hides the tip; this also covers a pack whose price has not been parsed
        // yet.
        if (average == 0.0f) {
            this.binding.llAverageTips.setVisibility(View.INVISIBLE);
        } else {
            this.binding.llAverageTips.setVisibility(View.VISIBLE);
            // For example price40 of 9.99 on the 40-card pack: 9.99 / 40 = 0.24975, formatted to
            // 0.25 and prefixed, which gives $0.25 when currencySymbol is $.
            String price = this.currencySymbol + DateFormatUtils.format("%.2f", average);
            String text = DateFormatUtils.format(this.getString(R.string.average_tips2), price);
            // The span runs from where the price first appears in the formatted text to its end.
            // When it doesn't appear, indexOf returns -1, setSpan throws IndexOutOfBoundsException
            // and the catch leaves the old tip text in place.
            int end = price.length() + text.indexOf(price);
            try {
                SpannableString spannable = new SpannableString(text);
                // SPAN_EXCLUSIVE_EXCLUSIVE, so the colour covers only the price and does not spread
                // to text inserted at its edges.
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF8B35")), text.indexOf(price), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.binding.tvAverageTips.setText(spannable);
                // The tip's loading view is hidden once the coloured price is set, and only while
                // it is still visible.
                if (this.binding.lvAverageTips.getVisibility() == View.VISIBLE) {
                    this.binding.lvAverageTips.hide();
                }
            } catch (IndexOutOfBoundsException ignored) {
            }
        }
    }

}
