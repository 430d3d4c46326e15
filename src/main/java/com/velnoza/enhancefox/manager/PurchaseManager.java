package com.velnoza.enhancefox.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velnoza.enhancefox.bean.ProCardRecord;
import com.velnoza.enhancefox.model.event.BillingSuccessEvent;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.billing.BillingManager;
import app.billing.BillingResult;
import app.billing.PurchaseWrapper;
import app.util3.MmkvPrefs;

/**
 * The app's entitlement state. BillingManager writes it from the purchases the store returns
 * (setVipState, setAdsRemoved, saveProCardPurchase); every check below reads only that state.
 * The stored mode matches the numbers BillingManager passes: 0 none, 1 monthly, 2 one-time
 * (three years or lifetime), 3 yearly, 4 weekly, 5 half year.
 */
public final class PurchaseManager {
    public static final int DEFAULT_MODE = 0;
    public static int faTemplateType;

    public static final List<String> SUBSCRIPTION_SKUS = Arrays.asList(
            "com.velnoza.enhancefox.monthlysubscription", "com.velnoza.enhancefox.monthly20210802",
            "com.velnoza.enhancefox.weekly", "com.velnoza.enhancefox.weekly_1", "com.velnoza.enhancefox.weekly_2",
            "com.velnoza.enhancefox.week7free_1", "com.velnoza.enhancefox.week7free_2",
            "com.velnoza.enhancefox.week3free_1", "com.velnoza.enhancefox.week3free_2",
            "com.velnoza.enhancefox.6monthssubscription", "com.velnoza.enhancefox.yearly",
            "com.velnoza.enhancefox.yearly_1", "com.velnoza.enhancefox.yearly_2",
            "com.velnoza.enhancefox.yearly20210802", "com.velnoza.enhancefox.yearlysubscription",
            "com.velnoza.enhancefox.yearlysubscriptionwithfreetrial", "com.velnoza.enhancefox.annuallysubscribe",
            "com.velnoza.enhancefox.annualprocards", "com.velnoza.enhancefox.yearlyprocards");

    public static final List<String> proCardSkus = Arrays.asList(
            "com.velnoza.enhancefox.7procards", "com.velnoza.enhancefox.15procards",
            "com.velnoza.enhancefox.25procards", "com.velnoza.enhancefox.40procards",
            "com.velnoza.enhancefox.70procards", "com.velnoza.enhancefox.90procards2022",
            "com.velnoza.enhancefox.8extracards", "com.velnoza.enhancefox.17extracards",
            "com.velnoza.enhancefox.28extracards", "com.velnoza.enhancefox.45extracards",
            "com.velnoza.enhancefox.78extracards", "com.velnoza.enhancefox.105extracards");

    public static final List<String> IN_APP_SKUS = new ArrayList<>(Arrays.asList(
            "com.velnoza.enhancefox.onetime", "com.velnoza.enhancefox.lifetimepurchase",
            "com.velnoza.enhancefox.onetimepurchasefor3years", "com.velnoza.enhancefox.removeads"));

    static {
        IN_APP_SKUS.addAll(proCardSkus);
    }

    /** Skus the last store query reported as owned. purchasedItems is the same set. */
    public static final Set<String> purchasedProducts = new HashSet<>();
    public static final Set<String> purchasedItems = purchasedProducts;
    /** Purchases handed over by the store's purchase queries, kept until handled. */
    public static final List<Object> pendingPurchases = new ArrayList<>();
    public static List<Object> gpPurchaseInfos = new ArrayList<>();
    public static boolean removeAdPurchased = MmkvPrefs.getBoolean2("KEY_REMOVE_AD_PURCHASED", false);

    public interface PurchaseCallback {
        void onResult2(boolean success);
    }

    public interface QueryListener {
        void onQueryFinished(boolean success);
    }

    /**
     * BillingManager's listener (its purchaseListener, set at start): a bought purchase, once
     * acknowledged or consumed, has the store asked again for everything owned, from which
     * BillingManager rebuilds the state above; the purchase pages hear of it.
     */
    public static final class PurchaseListener implements BillingManager.PurchaseListener {
        @Override
        public void onPurchaseUpdated(PurchaseWrapper purchase) {
            queryPurchases("subs", SUBSCRIPTION_SKUS, null);
            EventBus.getDefault().post(new BillingSuccessEvent(purchase.purchase.a().get(0)));
        }

        @Override
        public void onConsumeFinished() {
            queryPurchases("inapp", IN_APP_SKUS, null);
        }
    }

    public static int getMode() {
        return MmkvPrefs.getInt2("subscribe_mode", DEFAULT_MODE);
    }

    /**
     * Records a sku the store reported as owned. A one-time plan (mode 2) is kept when a
     * subscription is reported in the same pass.
     */
    public static void setVipState(String sku, int mode) {
        purchasedProducts.add(sku);
        if (getMode() != 2) {
            MmkvPrefs.putInt2("subscribe_mode", mode);
            MmkvPrefs.putString2("subscribe_sku", sku);
        }
    }

    public static void setAdsRemoved() {
        removeAdPurchased = true;
        purchasedProducts.add("com.velnoza.enhancefox.removeads");
        MmkvPrefs.putBoolean2("KEY_REMOVE_AD_PURCHASED", true);
    }

    public static void savePurchaseTime(String sku, String time) {
        MmkvPrefs.putString2(sku + "_purchase_time", time);
    }

    /**
     * Adds the cards of one pro card purchase once: the purchase time is stored per sku, so the
     * same purchase reported again adds nothing. The count is the number in the sku name.
     */
    public static void saveProCardPurchase(String sku, long purchaseTime) {
        String key = sku + "_purchase_time";
        if (MmkvPrefs.getLong2(key, 0L) == purchaseTime) {
            return;
        }
        MmkvPrefs.putLong2(key, purchaseTime);
        int count = cardCount(sku);
        ProCardPurchaseManager cards = ProCardPurchaseManager.getInstance();
        cards.addTimes(count);
        ProCardRecord record = new ProCardRecord();
        record.setCount(count);
        record.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(purchaseTime)));
        record.setTotalPrice(MmkvPrefs.getString2(sku, ""));
        cards.addRecord(record);
    }

    static int cardCount(String sku) {
        String name = sku.substring(sku.lastIndexOf('.') + 1);
        int end = 0;
        while (end < name.length() && Character.isDigit(name.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(name.substring(0, end));
    }

    public static boolean isVip() {
        return getMode() != DEFAULT_MODE;
    }

    public static boolean isPro() {
        return isVip();
    }

    public static boolean isOneTimePlan() {
        return isVip();
    }

    public static boolean hasProAccess() {
        return isVip();
    }

    public static boolean isPurchased() {
        return isVip();
    }

    public static boolean hasServerTimes() {
        return isVip();
    }

    public static boolean isLifetimePlan() {
        return getMode() == 2;
    }

    public static boolean isProPermanent() {
        return getMode() == 2;
    }

    public static boolean isThreeYearPlan() {
        return getMode() == 2;
    }

    public static boolean isMonthlyPlan() {
        return getMode() == 1;
    }

    public static boolean isYearlyPlan() {
        return getMode() == 3;
    }

    public static boolean isWeeklyPlan() {
        return getMode() == 4;
    }

    public static boolean isHalfYearPlan() {
        return getMode() == 5;
    }

    public static boolean isAdFree() {
        return isVip() || removeAdPurchased;
    }

    public static String getPurchasedPlanName() {
        switch (getMode()) {
            case 1:
                return "monthly";
            case 2:
                return "3years";
            case 3:
                return "yearly";
            case 4:
                return "weekly";
            case 5:
                return "halfyear";
            default:
                return "none";
        }
    }

    public static String getProLevel() {
        return getPurchasedPlanName();
    }

    public static String getProSku() {
        return MmkvPrefs.getString2("subscribe_sku", "");
    }

    /** True when every sku in the list was reported owned by the store. */
    public static boolean allSkusOwned(List<String> skus) {
        if (skus == null || skus.isEmpty()) {
            return false;
        }
        return purchasedProducts.containsAll(skus);
    }

    /**
     * Asks the store for the owned purchases (both types); BillingManager rebuilds the state
     * above from the answer. The callback learns whether the store could be
     * asked (the billing service is connected).
     */
    public static void queryPurchases(String type, List<String> skus, PurchaseCallback callback) {
        BillingManager billing = BillingManager.InstanceHolder.instance;
        boolean ready = billing.isReady() && skus != null && !skus.isEmpty();
        if (ready) {
            billing.queryPending = true;
            billing.executeServiceRequest(new BillingResult(0));
        }
        if (callback != null) {
            callback.onResult2(ready);
        }
    }

    public static void querySubscriptions(List<String> skus, PurchaseCallback callback) {
        queryPurchases("subs", skus, callback);
    }

    /** Keeps the purchases a store query returned, for BillingManager to acknowledge and apply. */
    public static void restorePurchaseHistory(List<?> purchases) {
        gpPurchaseInfos.addAll(purchases);
    }

    /**
     * Applies a finished purchase of sku, only if the store has reported it owned: a one-time
     * sku stores mode 2, a subscription keeps the mode the store update already wrote.
     */
    public static void onPurchaseCompleted(String sku) {
        if (TextUtils.isEmpty(sku) || !purchasedProducts.contains(sku)) {
            return;
        }
        if ("com.velnoza.enhancefox.removeads".equals(sku)) {
            setAdsRemoved();
        } else if (IN_APP_SKUS.contains(sku) && !proCardSkus.contains(sku)) {
            setVipState(sku, 2);
        }
    }

    public static void buyRemoveAds(Activity activity) {
        BillingManager.InstanceHolder.instance.initiatePurchase(activity, "com.velnoza.enhancefox.removeads", "inapp");
    }

    public static void openPurchasePage(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, BillingExperiment.getInstance().getActivityClass());
        activity.startActivity(intent);
    }
}
