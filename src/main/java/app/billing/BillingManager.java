/*
 * Drives the billing client for purchases: it connects to the store's billing service, launches
 * purchase flows, acknowledges or consumes purchases, and in h turns verified purchase updates
 * into app entitlements. initiatePurchase records pendingSku, pendingAccountId and pendingConsume.
 * h reads them to finish that one purchase, and its callbacks reset them. queryPending separately
 * makes h wipe the stored entitlements and rebuild them from the same update. Requests must wait
 * for a connection, which executeServiceRequest obtains through startConnection, and nothing runs
 * until billingClient is assigned; callers share one object through InstanceHolder.
 */
package app.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d0_2;
import com.android.billingclient.api.f0_2;
import com.android.billingclient.api.g0_2;
import com.android.billingclient.api.h0_2;
import com.android.billingclient.api.i0_2;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.n_2;
import com.android.billingclient.api.o_2;
import com.android.billingclient.api.s_2;
import com.android.billingclient.api.t_2;
import com.android.billingclient.api.u_2;
import com.android.billingclient.api.w_2;
import com.velnoza.enhancefox.manager.BillingUpdateListener;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzgh;
import com.google.android.gms.internal.play_billing.zzgl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.ScreenUtils;
import app.util3.MmkvPrefs;

import org.greenrobot.eventbus.EventBus;

/**
 * The entitlement side effects of a purchase query all happen inside h. Any change there alters
 * what the app grants after a query, so edit it with the whole pending and query flow in mind.
 */
public final class BillingManager implements o_2 {
    /**
     * Shared by every instance and passed to ScreenUtils.verifyPurchase for each update in h. Any
     * exception from that check is caught and counts as a failed signature, so an unset key never
     * throws out of h.
     */
    public static String publicKey;
    /**
     * Receives onPurchaseUpdated from the pending-purchase callbacks in h. While it is null, h
     * still checks signatures but grants, acknowledges and consumes nothing.
     */
    public PurchaseListener purchaseListener;
    /**
     * Methods with a null guard return early while this is unset; queryPurchaseHistoryAsync and
     * the acknowledge and consume paths dereference it without a check.
     */
    public BillingClientImpl billingClient;
    /**
     * Set by initiatePurchase and looked up among the verified purchases in h. The completion
     * callbacks reset it to the empty string, so later updates no longer match the same SKU.
     */
    public String pendingSku;
    /**
     * Stored alongside pendingSku and cleared with it, but h never reads it.
     */
    public String pendingAccountId;
    /**
     * In h, true consumes the pending purchase and false acknowledges it; initiatePurchase always
     * sets it to false.
     */
    public boolean pendingConsume;
    /**
     * When true, the next successful update in h rebuilds all entitlements from the verified
     * purchases and sets this back to false.
     */
    public boolean queryPending;

    public final void acknowledgePurchase(final Purchase purchase, com.android.billingclient.api.b_2 listener) {
        // Nothing happens, and listener is never called, unless b() returns 1 and d() is false.
        if (purchase.b() == 1) {
            if (!purchase.d()) {
                String token = purchase.c();
                // A null token is treated as a caller error and throws instead of reaching
                // listener.
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                } else {
                    com.android.billingclient.api.a_2 params = new com.android.billingclient.api.a_2();
                    params.a = token;
                    BillingClientImpl billingClient = this.billingClient;
                    // Each failure branch below logs to the client's logger h and hands a fixed
                    // h0_2 result to listener synchronously, on the calling thread.
                    if (!billingClient.o()) {
                        BillingResult billingResult = h0_2.k;
                        g0_2 logger = billingClient.h;
                        zzgh errorLog = f0_2.b(2, 3, billingResult);
                        ((i0_2) logger).a(errorLog);
                        listener.a(billingResult);
                    } else if (TextUtils.isEmpty(params.a)) {
                        zzb.f("BillingClient", "Please provide a valid purchase token.");
                        BillingResult billingResult = h0_2.h;
                        g0_2 logger = billingClient.h;
                        zzgh errorLog = f0_2.b(26, 3, billingResult);
                        ((i0_2) logger).a(errorLog);
                        listener.a(billingResult);
                    } else if (!billingClient.p) {
                        BillingResult billingResult = h0_2.b;
                        g0_2 logger = billingClient.h;
                        zzgh errorLog = f0_2.b(27, 3, billingResult);
                        ((i0_2) logger).a(errorLog);
                        listener.a(billingResult);
                    } else if (billingClient.t(new w_2(billingClient, params, listener, 1), 30000L, new s_2(billingClient, listener, 2), billingClient.p()) == null) {
                        BillingResult billingResult = billingClient.r();
                        g0_2 logger = billingClient.h;
                        zzgh errorLog = f0_2.b(25, 3, billingResult);
                        ((i0_2) logger).a(errorLog);
                        listener.a(billingResult);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when n("fff") yields a result whose a is 0. Any other value is logged and
     * gives false. billingClient must be non-null here.
     */
    public final boolean areProductDetailsSupported2() {
        final int responseCode = this.billingClient.n("fff").a;
        if (responseCode != 0) {
            Log.w("BillingManager", "areProductDetailsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    /**
     * Same check as areProductDetailsSupported2 but for "subscriptions": a result of 0 gives true,
     * anything else is logged and gives false.
     */
    public final boolean areSubscriptionsSupported2() {
        final int responseCode = this.billingClient.n("subscriptions").a;
        if (responseCode != 0) {
            Log.w("BillingManager", "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    /**
     * Mirrors acknowledgePurchase for consumption. lowPriority true skips the d() requirement,
     * while false consumes only purchases whose d() is true. b() must still be 1, otherwise
     * listener is never called.
     */
    public final void consumePurchase(@NonNull Purchase purchase, ConsumeResponseListener listener, boolean lowPriority) {
        final boolean acknowledged = lowPriority || purchase.d();
        if (purchase.b() == 1) {
            if (acknowledged) {
                final String token = purchase.c();
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                } else {
                    final com.android.billingclient.api.j_2 params = new com.android.billingclient.api.j_2();
                    params.a = token;
                    final BillingClientImpl billingClient = this.billingClient;
                    // Not connected: h0_2.k goes straight back to listener together with the
                    // token.
                    if (!billingClient.o()) {
                        final BillingResult billingResult = h0_2.k;
                        g0_2 logger = billingClient.h;
                        zzgh errorLog = f0_2.b(2, 4, billingResult);
                        ((i0_2) logger).a(errorLog);
                        listener.onConsumeResponse(billingResult, params.a);
                    } else if (billingClient.t(new t_2(billingClient, params, listener), 30000L, new u_2(billingClient, listener, params), billingClient.p()) == null) {
                        final BillingResult billingResult = billingClient.r();
                        g0_2 logger = billingClient.h;
                        zzgh errorLog = f0_2.b(25, 4, billingResult);
                        ((i0_2) logger).a(errorLog);
                        listener.onConsumeResponse(billingResult, params.a);
                    }
                }
            }
        }
    }

    /**
     * Runs runnable at once when o() is true. Otherwise it starts a connection with runnable as
     * the success action and no failure action, so a failed setup drops the request and leaves
     * only SetupCallback's warning. While billingClient is null nothing runs.
     */
    public final void executeServiceRequest(Runnable runnable) {
        if (this.billingClient == null) {
            return;
        }
        if (this.billingClient.o()) {
            runnable.run();
        } else {
            startConnection(runnable, null);
        }
    }

    /**
     * Records the pending SKU before the flow starts, so h can pick the matching purchase out of
     * the next update. An empty or null sku is logged and ignored, and earlier pending fields keep
     * their values.
     */
    public final void initiatePurchase(Activity activity, String sku, String accountId) {
        if (TextUtils.isEmpty(sku)) {
            Log.e("BillingManager", "purchase failed! sku is null");
            return;
        }
        this.pendingSku = sku;
        this.pendingAccountId = accountId;
        this.pendingConsume = false;
        executeServiceRequest(new PurchaseFlow(this, accountId, sku, activity));
    }

    /**
     * Only code 0 is processed; 1 is ignored silently and any other code is logged. Purchases that
     * fail the signature check are dropped before anything else sees them.
     */
    public final void h(@NonNull BillingResult responseCode, @Nullable List<Purchase> purchases) {
        switch (responseCode.a) {
            case 0:
                Map<String, Purchase> purchaseMap = new HashMap<>();
                // A null or empty list still continues with an empty map, so a pending query then
                // clears every stored entitlement.
                if (purchases != null && !purchases.isEmpty()) {
                    for (Purchase purchase : purchases) {
                        String purchaseData = purchase.a;
                        String purchaseSignature = purchase.b;

                        boolean valid = false;
                        try {
                            valid = ScreenUtils.verifyPurchase(publicKey, purchaseData, purchaseSignature);
                        } catch (Exception e) {
                            androidx.appcompat.graphics.drawable.GeneralHelpers.logException("Got an exception trying to validate a purchase: ",
                                    e, "BillingManager");
                        }
                        if (!valid) {
                            continue;
                        }
                        // Keyed by the first element of a(); a later purchase with the same first
                        // element replaces the earlier one.
                        purchaseMap.put(purchase.a().get(0), purchase);
                    }
                }
                // Everything below, including the entitlement rebuild, runs only when
                // purchaseListener is set. The callbacks call it as a PurchaseListener.
                if (purchaseListener != null) {
                    // Example: after initiatePurchase(activity, "x", id), a verified update keyed
                    // "x" is acknowledged, or consumed when pendingConsume is true. If
                    // acknowledgePurchase's preconditions fail, its callback never runs, so the
                    // listener is not told and the pending fields stay set.
                    final Purchase pendingPurchase = purchaseMap.get(pendingSku);
                    if (pendingPurchase != null) {
                        if (pendingConsume) {
                            // Consumes with lowPriority true, which bypasses the d() check. The
                            // callback notifies the listener whatever the result code, then clears
                            // all three pending fields.
                            consumePurchase(pendingPurchase, new ConsumeResponseListener() {
                                @Override
                                public final void onConsumeResponse(@NonNull BillingResult responseCode, @NonNull String outToken) {
                                    Log.w("BillingManager", "consume result: " + responseCode.a + ", msg: " + responseCode.b);
                                    purchaseListener.onPurchaseUpdated(new PurchaseWrapper(pendingPurchase));
                                    pendingSku = "";
                                    pendingAccountId = "";
                                    pendingConsume = false;
                                }
                            }, true);

                        } else {
                            // The acknowledge callback also notifies regardless of the result
                            // code. It leaves pendingConsume untouched, which is already false on
                            // this branch.
                            acknowledgePurchase(pendingPurchase, new com.android.billingclient.api.b_2() {

                                @Override
                                public final void a(@NonNull BillingResult responseCode) {
                                    Log.w("BillingManager", "ack code: " + responseCode.a + ", msg: " + responseCode.b);
                                    purchaseListener.onPurchaseUpdated(new PurchaseWrapper(pendingPurchase));
                                    pendingSku = "";
                                    pendingAccountId = "";
                                }
                            });
                        }
                    }

                    if (queryPending) {
                        // Cleared before the rebuild, so a later update without a fresh query
                        // leaves entitlements alone.
                        queryPending = false;
                        Map<String, PurchaseWrapper> wrappedPurchases;
                        if (purchaseMap.isEmpty()) {
                            // The empty map is immutable. That does no harm, because the removal
                            // step below is skipped when the map is empty.
                            wrappedPurchases = Collections.emptyMap();
                        } else {
                            wrappedPurchases = new HashMap<>(purchaseMap.size());
                            for (Map.Entry<String, Purchase> entry : purchaseMap.entrySet()) {
                                wrappedPurchases.put(entry.getKey(), new PurchaseWrapper(entry.getValue()));
                            }
                        }
                        if (wrappedPurchases != null && !wrappedPurchases.isEmpty()) {
                            // drop purchases that are not in the purchased state, acknowledge the others
                            List<String> notPurchased = new ArrayList<>(wrappedPurchases.size());
                            for (Map.Entry<String, PurchaseWrapper> entry : wrappedPurchases.entrySet()) {
                                PurchaseWrapper wrapper = entry.getValue();
                                if (wrapper.purchase.b() != 1) {
                                    notPurchased.add(entry.getKey());
                                    continue;
                                }
                                if (!wrapper.purchase.d()) {
                                    // Acknowledged through the singleton rather than this, with a
                                    // BillingUpdateListener. The grants below do not wait for that
                                    // result.
                                    InstanceHolder.instance.acknowledgePurchase(wrapper.purchase, new BillingUpdateListener());
                                }
                            }
                            if (!notPurchased.isEmpty()) {
                                for (String sku : notPurchased) {
                                    wrappedPurchases.remove(sku);
                                }
                            }
                            notPurchased.clear();
                        }
                        // Existing entitlements are wiped before re-granting, so the stored state
                        // follows exactly the purchased items in this update.
                        PurchaseManager.purchasedProducts.clear();
                        MmkvPrefs.putInt("subscribe_mode", 0);
                        // Pro card SKUs are recorded and consumed only when a user id is present;
                        // consumption uses lowPriority true, bypassing the d() check.
                        if (!TextUtils.isEmpty(ProCardPurchaseManager.getInstance().getUserId())) {
                            for (String sku : wrappedPurchases.keySet()) {
                                if (PurchaseManager.proCardSkus.contains(sku)) {
                                    PurchaseWrapper wrapper = wrappedPurchases.get(sku);
                                    if (wrapper != null) {
                                        PurchaseManager.saveProCardPurchase(sku, wrapper.getPurchaseTime());
                                        InstanceHolder.instance.consumePurchase(wrapper.purchase, new ConsumeResultLogger(), true);
                                    }
                                }
                            }
                        }
                        // Each known SKU present sets its fixed VIP state and posts a change
                        // event: monthly ones 1, weekly ones 4, six-month 5, yearly ones 3,
                        // one-time ones 2. Several blocks can fire for one update, and they run in
                        // the order written.
                        if (wrappedPurchases.get("com.velnoza.enhancefox.monthlysubscription") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.monthlysubscription", 1);
                            android.support.v4.media.MiscHelpers.postVipChanged("monthly vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.weekly") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.weekly", 4);
                            android.support.v4.media.MiscHelpers.postVipChanged("weekly vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.week7free_1") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.week7free_1", 4);
                            android.support.v4.media.MiscHelpers.postVipChanged("weekly vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.week7free_2") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.week7free_2", 4);
                            android.support.v4.media.MiscHelpers.postVipChanged("weekly vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.weekly_1") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.weekly_1", 4);
                            android.support.v4.media.MiscHelpers.postVipChanged("weekly vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.weekly_2") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.weekly_2", 4);
                            android.support.v4.media.MiscHelpers.postVipChanged("weekly vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.week3free_1") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.week3free_1", 4);
                            android.support.v4.media.MiscHelpers.postVipChanged("weekly vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.week3free_2") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.week3free_2", 4);
                            android.support.v4.media.MiscHelpers.postVipChanged("weekly vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.monthly20210802") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.monthly20210802", 1);
                            android.support.v4.media.MiscHelpers.postVipChanged("monthly vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.6monthssubscription") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.6monthssubscription", 5);
                            android.support.v4.media.MiscHelpers.postVipChanged("half year vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.yearly") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.yearly", 3);
                            android.support.v4.media.MiscHelpers.postVipChanged("yearly vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.yearly20210802") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.yearly20210802", 3);
                            android.support.v4.media.MiscHelpers.postVipChanged("yearly vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.yearly_1") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.yearly_1", 3);
                            android.support.v4.media.MiscHelpers.postVipChanged("yearly vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.yearly_2") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.yearly_2", 3);
                            android.support.v4.media.MiscHelpers.postVipChanged("yearly vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.yearlysubscription") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.yearlysubscription", 3);
                            android.support.v4.media.MiscHelpers.postVipChanged("yearly vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.yearlysubscriptionwithfreetrial") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.yearlysubscriptionwithfreetrial", 3);
                            android.support.v4.media.MiscHelpers.postVipChanged("yearly vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.yearly20210802") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.yearly20210802", 3);
                            android.support.v4.media.MiscHelpers.postVipChanged("yearly vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.annuallysubscribe") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.annuallysubscribe", 3);
                            android.support.v4.media.MiscHelpers.postVipChanged("yearly vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.annualprocards") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.annualprocards", 3);
                            android.support.v4.media.MiscHelpers.postVipChanged("yearly vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.yearlyprocards") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.yearlyprocards", 3);
                            android.support.v4.media.MiscHelpers.postVipChanged("yearly vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.onetime") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.onetime", 2);
                            android.support.v4.media.MiscHelpers.postVipChanged("3 years vip", EventBus.getDefault());
                        }
                        if (wrappedPurchases.get("com.velnoza.enhancefox.lifetimepurchase") != null) {
                            PurchaseManager.setVipState("com.velnoza.enhancefox.lifetimepurchase", 2);
                            android.support.v4.media.MiscHelpers.postVipChanged("3 years vip", EventBus.getDefault());
                        }
                        // Granted only when the elapsed time is within 94,608,000,000 ms (1,095
                        // days × 86,400,000 ms). Example: lastRefreshTime 5,000, lastSyncTime
                        // 2,000 and a purchase 1,000 days old give 86,400,003,000 ms, which
                        // passes.
                        if (wrappedPurchases.get("com.velnoza.enhancefox.onetimepurchasefor3years") != null) {
                            PurchaseWrapper wrapper = wrappedPurchases.get("com.velnoza.enhancefox.onetimepurchasefor3years");
                            if (wrapper != null) {
                                long currentTimeMillis = System.currentTimeMillis();
                                // time since purchase, corrected by the server clock offset, must be within 3 years
                                if (UserManager.getInstance().lastRefreshTime - UserManager.getInstance().lastSyncTime + currentTimeMillis - wrapper.getPurchaseTime() <= 94608000000L) {
                                    PurchaseManager.savePurchaseTime("com.velnoza.enhancefox.onetimepurchasefor3years",
                                            "" + wrapper.getPurchaseTime());
                                    PurchaseManager.setVipState("com.velnoza.enhancefox.onetimepurchasefor3years", 2);
                                    android.support.v4.media.MiscHelpers.postVipChanged("3 years vip", EventBus.getDefault());
                                } else if (UserManager.getInstance().lastRefreshTime != -100L) {
                                    // Consumed with lowPriority false, so this only goes ahead for
                                    // a purchase whose d() is true.
                                    InstanceHolder.instance.consumePurchase(wrapper.purchase, new SecondConsumeResultLogger(), false);
                                }
                            }
                        }
                        // The remove-ads SKU only sets a flag; it sets no VIP state and posts no
                        // event.
                        if (wrappedPurchases.get("com.velnoza.enhancefox.removeads") != null) {
                            PurchaseManager.setAdsRemoved();
                        }
                    }

                }
                break;
            // Code 1 ends processing with no log and no callback, and the pending fields stay set.
            case 1:
                break;
            default:
                Log.w("BillingManager", "onPurchasesUpdated() got unknown resultCode: " + responseCode.a);
                break;
        }
    }

    /**
     * Does nothing while billingClient is null. Otherwise the support check runs, logging a
     * warning if it fails, and both outcomes pass type and listener to v.
     */
    public final void querySkuDetailsAsync(String type, m_2 listener) {
        if (this.billingClient == null) {
            return;
        }
        if (this.areProductDetailsSupported2()) {
            final BillingClientImpl billingClient = this.billingClient;
            billingClient.v(type, listener);
        } else {
            this.billingClient.v(type, listener);
        }
    }

    /**
     * billingClient must be non-null, because areProductDetailsSupported2 is called before any
     * check. Both outcomes pass the arguments to w.
     */
    public final void queryPurchaseHistoryAsync(@NonNull String skuType, @NonNull n_2 listener) {
        if (this.areProductDetailsSupported2()) {
            final BillingClientImpl billingClient = this.billingClient;
            billingClient.w(skuType, listener);
        } else {
            this.billingClient.w(skuType, listener);
        }
    }

    /** Asks the store for the owned purchases of skuType; listener gets the result and the list. */
    public final void queryPurchase(@NonNull String skuType, @NonNull n_2 listener) {
        if (this.billingClient != null) {
            this.billingClient.w(skuType, listener);
        }
    }

    /**
     * Rejects a client that is already connected, connecting (c == 1) or closed (c == 3) with an
     * immediate callback. Otherwise it marks the client connecting and binds the billing service.
     * Every outcome except an accepted bind calls callback synchronously.
     */
    public final void startConnection(Runnable successRunnable, Runnable failureRunnable) {
        if (this.billingClient == null) {
            return;
        }
        final SetupCallback callback = new SetupCallback(successRunnable, failureRunnable);
        // Even a valid connection goes through callback, which decides from h0_2.j whether
        // successRunnable or failureRunnable runs.
        if (this.billingClient.o()) {
            zzb.e("BillingClient", "Service connection is valid. No need to re-initialize.");
            final BillingResult billingResult = h0_2.j;
            g0_2 logger = this.billingClient.h;
            zzgl errorLog = f0_2.c(6);
            ((i0_2) logger).b(errorLog);
            callback.a(billingResult);
            return;
        }
        if (this.billingClient.c == 1) {
            zzb.f("BillingClient", "Client is already in the process of connecting to billing service.");
            final BillingResult billingResult = h0_2.d;
            g0_2 logger = this.billingClient.h;
            zzgh errorLog = f0_2.b(37, 6, billingResult);
            ((i0_2) logger).a(errorLog);
            callback.a(billingResult);
            return;
        }
        if (this.billingClient.c == 3) {
            zzb.f("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            final BillingResult billingResult = h0_2.k;
            g0_2 logger = this.billingClient.h;
            zzgh errorLog = f0_2.b(38, 6, billingResult);
            ((i0_2) logger).a(errorLog);
            callback.a(billingResult);
            return;
        }
        // c is set to 1 before binding, so a second call during setup takes the in-progress
        // branch. Each failure path below resets it to 0 so a later call can retry.
        this.billingClient.c = 1;
        zzb.e("BillingClient", "Starting in-app billing setup.");
        // d0_2 receives the callback and is the ServiceConnection given to bindService, so after
        // an accepted bind the result comes from there, not from this method.
        this.billingClient.j = new d0_2(this.billingClient, callback);
        final Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // Resolution is limited to the store package, and only the first match is used.
        final List<ResolveInfo> intentServices = this.billingClient.g.getPackageManager().queryIntentServices(intent, 0);
        if (intentServices != null && !intentServices.isEmpty()) {
            final ServiceInfo serviceInfo = intentServices.get(0).serviceInfo;
            if (serviceInfo != null) {
                final String packageName = serviceInfo.packageName;
                final String className = serviceInfo.name;
                // The resolved service must come from that package and name a class; otherwise the
                // failure is logged with 40.
                if (!"com.android.vending".equals(packageName) || className == null) {
                    zzb.f("BillingClient", "The device doesn't have valid Play Store.");
                    final int n = 40;
                    this.billingClient.c = 0;
                    zzb.e("BillingClient", "Billing service unavailable on device.");
                    final BillingResult billingResult2 = h0_2.c;
                    final g0_2 logger2 = this.billingClient.h;
                    final zzgh errorLog = f0_2.b(n, 6, billingResult2);
                    ((i0_2) logger2).a(errorLog);
                    callback.a(billingResult2);
                    return;
                }
                final ComponentName component = new ComponentName(packageName, className);
                final Intent intent2 = new Intent(intent);
                intent2.setComponent(component);
                intent2.putExtra("playBillingLibraryVersion", this.billingClient.d);
                // Flag 1 is Context.BIND_AUTO_CREATE. A true return means the bind request was
                // accepted, and this method returns without calling callback.
                if (this.billingClient.g.bindService(intent2, this.billingClient.j, 1)) {
                    zzb.e("BillingClient", "Service was bonded successfully.");
                    return;
                }
                zzb.f("BillingClient", "Connection to Billing service is blocked.");
                // A refused bind is logged with 39 and reported like the other failures.
                final int n = 39;
                this.billingClient.c = 0;
                zzb.e("BillingClient", "Billing service unavailable on device.");
                final BillingResult billingResult2 = h0_2.c;
                final g0_2 logger2 = this.billingClient.h;
                final zzgh errorLog = f0_2.b(n, 6, billingResult2);
                ((i0_2) logger2).a(errorLog);
                callback.a(billingResult2);
                return;
            }

            // the resolved service carries no service info
            final int n = 1;
            // Logged with 1 when the match carries no ServiceInfo.
            this.billingClient.c = 0;
            zzb.e("BillingClient", "Billing service unavailable on device.");
            final BillingResult billingResult2 = h0_2.c;
            final g0_2 logger2 = this.billingClient.h;
            final zzgh errorLog = f0_2.b(n, 6, billingResult2);
            ((i0_2) logger2).a(errorLog);
            callback.a(billingResult2);
            return;
        }

        // No service matched the intent at all: logged with 41 and reported like the other
        // failures.
        final int n = 41;
        this.billingClient.c = 0;
        zzb.e("BillingClient", "Billing service unavailable on device.");
        final BillingResult billingResult2 = h0_2.c;
        final g0_2 logger2 = this.billingClient.h;
        final zzgh errorLog = f0_2.b(n, 6, billingResult2);
        ((i0_2) logger2).a(errorLog);
        callback.a(billingResult2);
    }

    /**
     * False while billingClient is null, so callers can check readiness before it is assigned
     * without a NullPointerException.
     */
    public final boolean isReady() {
        return (this.billingClient != null) && this.billingClient.o();
    }

    /**
     * Implemented by whoever sets purchaseListener; onPurchaseUpdated is called from the
     * pending-purchase callbacks in h.
     */
    public interface PurchaseListener {
        void onPurchaseUpdated(PurchaseWrapper purchase);

        /** The purchases a query found were all consumed (ListenerAdapter's consume step). */
        void onConsumeFinished();
    }

    /**
     * Holder idiom: the instance is created when InstanceHolder is first touched, and class
     * initialisation runs only once even under concurrent first access. It starts with
     * billingClient and purchaseListener null.
     */
    public static final class InstanceHolder {
        public static final BillingManager instance = new BillingManager();
    }
}
