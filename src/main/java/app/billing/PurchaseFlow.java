/*
 * Starts a Google Play purchase for one product id. run() checks the product type and hands a
 * request carrying the type, a one-id list and a ProductDetailsCallback to
 * BillingManager.executeServiceRequest. When that callback later receives a zero result and a
 * non-empty list, it builds BillingFlowParams from the first ProductInfo. It then works directly
 * on the BillingClientImpl held by BillingManager: it checks the client's readiness and capability
 * flags, fills a Bundle of buy-intent extras, runs a request on the client, waits up to 5000 ms
 * for the reply bundle, and starts ProxyBillingActivity with the returned PendingIntent. Most
 * failure branches log an event through the client's logger and pass a BillingResult to
 * billingClient.q before returning.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a0_2;
import com.android.billingclient.api.f0_2;
import com.android.billingclient.api.g0_2;
import com.android.billingclient.api.h0_2;
import com.android.billingclient.api.i0_2;
import com.android.billingclient.api.x_2;
import com.google.android.gms.internal.play_billing.zzaa;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzgh;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class PurchaseFlow implements Runnable {

    public final Activity activity;
    /**
     * Expected to be "subs" or "inapp"; run() ignores any other value after a warning.
     */
    public final String productType;
    public final String sku;
    /**
     * Supplies both the request executor and the BillingClientImpl whose fields the launch code
     * reads.
     */
    public final BillingManager billingHelper;

    public PurchaseFlow(BillingManager billingHelper, String productType, String productId, Activity activity) {
        this.billingHelper = billingHelper;
        this.productType = productType;
        sku = productId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // An invalid type only produces a log warning; no result object is created or reported on
        // this path.
        if (!"subs".equals(productType) && !"inapp".equals(productType)) {
            Log.w("BillingManager", "<<<<<< Invalid ProductType!! >>>>>>");
            return;
        }
        if ("subs".equals(productType)) {
            // Check if subscriptions are supported
            if (!billingHelper.areSubscriptionsSupported2()) {
                // run itself reports nothing here; it just stops before any request is queued.
                return;
            }
        }
        // The request names exactly one id, which is why the callback only ever reads list entry
        // 0.
        List<String> productIds = new ArrayList<>(1);
        productIds.add(sku);
        BillingManager billingManager = billingHelper;
        String type = productType;
        // Everything below runs inside this callback, so the purchase screen can open only after
        // the response arrives. The callback still reads billingHelper and activity through the
        // enclosing instance.
        ProductDetailsCallback callback = new ProductDetailsCallback() {
            @Override
            public final void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductInfo> list) {
                // Proceeds only when result.a equals 0 and the list is non-empty; otherwise it
                // skips to the end and starts nothing.
                if (billingResult.a == 0) {
                    if (!list.isEmpty()) {
                        ProductInfo productInfo = list.get(0);
                        BillingFlowParams.Builder builder = new BillingFlowParams.Builder();
                        // There are two ways to fill the builder. A ProductDetails entry puts one
                        // ProductDetailsParams into builder.a, while a SkuDetails entry puts a
                        // one-element list into builder.b.
                        if (productInfo.fromProductDetails) {
                            ProductDetails productDetails = productInfo.productDetails;
                            BillingFlowParams.ProductDetailsParams.Builder paramsBuilder =
                                    new BillingFlowParams.ProductDetailsParams.Builder();
                            // paramsBuilder.b is first taken from the one-time offer's d when
                            // present. For "subs", it is then replaced by the first subscription
                            // offer's a, so the subscription value wins.
                            paramsBuilder.a = productDetails;
                            if (productDetails.getOneTimePurchaseOfferDetails() != null
                                    && productDetails.getOneTimePurchaseOfferDetails().d != null) {
                                paramsBuilder.b = productDetails.getOneTimePurchaseOfferDetails().d;
                            }
                            if ("subs".equals(productDetails.d)) {
                                List offerDetailsList = productDetails.i;
                                if (offerDetailsList != null && !offerDetailsList.isEmpty()) {
                                    paramsBuilder.b = ((ProductDetails.SubscriptionOfferDetails) offerDetailsList.get(0)).a;
                                }
                            }
                            // These guards carry the messages shown: the product is always
                            // required, and when productDetails.i is non-null, paramsBuilder.b
                            // must be set too.
                            zzaa.c(paramsBuilder.a, "ProductDetails is required for constructing ProductDetailsParams.");
                            if (paramsBuilder.a.i != null) {
                                zzaa.c(paramsBuilder.b, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
                            }
                            // A single-element list, so this path always buys exactly one product.
                            List productDetailsParams = Collections.singletonList(
                                    new BillingFlowParams.ProductDetailsParams(paramsBuilder));
                            builder.a = new ArrayList<>(productDetailsParams);
                            builder.build();
                        } else {
                            // On the SkuDetails path no offer value is checked; the entry goes
                            // into the list as is.
                            SkuDetails skuDetails = productInfo.skuDetails;
                            ArrayList skuDetailsParam = new ArrayList<>();
                            skuDetailsParam.add(skuDetails);
                            builder.b = skuDetailsParam;
                            builder.build();
                        }
                        BillingClientImpl billingClient = billingHelper.billingClient;
                        Activity activity1 = activity;
                        BillingFlowParams params = builder.build();
                        // The launch runs only when f and f.b on the client are both non-null;
                        // otherwise control drops to the event logged at the end of the callback.
                        if (billingClient.f != null && billingClient.f.b != null) {
                            // A client that is not ready fails at once with h0_2.k, before any
                            // bundle is built.
                            if (!billingClient.isReady()) {
                                g0_2 logger = billingClient.h;
                                BillingResult result = h0_2.k;
                                zzgh event = f0_2.b(2, 2, result);
                                ((i0_2) logger).a(event);
                                billingClient.q(result);
                                return;
                            }
                            // The SkuDetails list is copied into a local list. Only the first
                            // entry of each list names the product being bought.
                            ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
                            skuDetailsList.addAll(params.f);
                            zzai productDetailsParamsList = params.e;
                            Iterator<SkuDetails> skuIterator = skuDetailsList.iterator();
                            SkuDetails firstSkuDetails = skuIterator.hasNext() ? skuIterator.next() : null;
                            Iterator paramsIterator = productDetailsParamsList.iterator();
                            BillingFlowParams.ProductDetailsParams firstParams =
                                    (BillingFlowParams.ProductDetailsParams) (paramsIterator.hasNext()
                                            ? paramsIterator.next() : null);
                            String productId;
                            String skuType;
                            // SkuDetails take priority for the product id and type, and
                            // firstParams is read only when there are no SkuDetails.
                            if (firstSkuDetails != null) {
                                productId = firstSkuDetails.getSku();
                                skuType = firstSkuDetails.getType();
                            } else {
                                ProductDetails firstProductDetails = firstParams.a;
                                productId = firstProductDetails.c;
                                skuType = firstProductDetails.d;
                            }
                            // Each check below compares a request trait with a client flag and
                            // aborts with its own result. Subscriptions need k, extra parameters
                            // need n, more than one SkuDetails needs u, and any ProductDetails
                            // entry needs v.
                            if (skuType.equals("subs") && !billingClient.k) {
                                zzb.f("BillingClient", "Current client doesn't support subscriptions.");
                                g0_2 logger = billingClient.h;
                                BillingResult result = h0_2.m;
                                zzgh event = f0_2.b(9, 2, result);
                                ((i0_2) logger).a(event);
                                billingClient.q(result);
                                return;
                            }
                            BillingFlowParams.SubscriptionUpdateParams updateParams = params.d;
                            // Extras are params.b, params.c, updateParams.b, a nonzero
                            // updateParams.c or d, or either flag a or g. For example, a plain
                            // purchase where all of these are null, zero or false has no extras,
                            // so it passes even without n.
                            boolean hasExtraParams = params.b != null || params.c != null || updateParams.b != null
                                    || updateParams.c != 0 || updateParams.d != 0 || params.a || params.g;
                            if (hasExtraParams && !billingClient.n) {
                                zzb.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                                g0_2 logger = billingClient.h;
                                BillingResult result = h0_2.g;
                                zzgh event = f0_2.b(18, 2, result);
                                ((i0_2) logger).a(event);
                                billingClient.q(result);
                                return;
                            }
                            // Only SkuDetails count toward the multi-item limit; the
                            // ProductDetails path built above holds one entry.
                            if (skuDetailsList.size() > 1 && !billingClient.u) {
                                zzb.f("BillingClient", "Current client doesn't support multi-item purchases.");
                                g0_2 logger = billingClient.h;
                                BillingResult result = h0_2.r;
                                zzgh event = f0_2.b(19, 2, result);
                                ((i0_2) logger).a(event);
                                billingClient.q(result);
                                return;
                            }
                            // A single ProductDetails entry is enough to require v.
                            if (!productDetailsParamsList.isEmpty() && !billingClient.v) {
                                zzb.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                g0_2 logger = billingClient.h;
                                BillingResult result = h0_2.t;
                                zzgh event = f0_2.b(20, 2, result);
                                ((i0_2) logger).a(event);
                                billingClient.q(result);
                                return;
                            }
                            // errorCode is the event code used when the response code is nonzero
                            // and no bundle came back. Each branch below sets its own value.
                            int errorCode;
                            Future future;
                            // With n set, the richer path builds a Bundle of extras and passes it
                            // to x_2. Without n, a0_2 is used and no extras are sent.
                            if (billingClient.n) {
                                boolean enablePendingPurchases = billingClient.p;
                                boolean enableAlternativeBilling = billingClient.B;
                                String libraryVersion = billingClient.d;
                                // The library version is always included. Every other key below is
                                // optional.
                                Bundle bundle = new Bundle();
                                bundle.putString("playBillingLibraryVersion", libraryVersion);
                                // At most one prorationMode is sent. d takes precedence over c,
                                // and 0 means unset: d=0 with c=2 sends 2, while d=3 with c=2
                                // sends 3.
                                if (params.d.d != 0) {
                                    bundle.putInt("prorationMode", params.d.d);
                                } else if (params.d.c != 0) {
                                    bundle.putInt("prorationMode", params.d.c);
                                }
                                // Optional strings are added only when non-empty, so an absent
                                // value never becomes an empty extra.
                                if (!TextUtils.isEmpty(params.b)) {
                                    bundle.putString("accountId", params.b);
                                }
                                if (!TextUtils.isEmpty(params.c)) {
                                    bundle.putString("obfuscatedProfileId", params.c);
                                }
                                if (params.g) {
                                    bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList((String) null)));
                                }
                                if (!TextUtils.isEmpty(params.d.a)) {
                                    bundle.putString("oldSkuPurchaseToken", params.d.a);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("oldSkuPurchaseId", null);
                                }
                                if (!TextUtils.isEmpty(params.d.b)) {
                                    bundle.putString("originalExternalTransactionId", params.d.b);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("paymentsPurchaseParams", null);
                                }
                                // Flags are written only when true; a false flag leaves the key
                                // absent.
                                if (enablePendingPurchases) {
                                    bundle.putBoolean("enablePendingPurchases", true);
                                }
                                if (enableAlternativeBilling) {
                                    bundle.putBoolean("enableAlternativeBilling", true);
                                }
                                // SkuDetails path: the four offer lists get one entry per item,
                                // even when empty or 0, so their positions match skuDetailsList.
                                // The token list skips empty tokens and may be shorter.
                                if (!skuDetailsList.isEmpty()) {
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                    ArrayList<String> offerIds = new ArrayList<>();
                                    ArrayList<Integer> offerTypes = new ArrayList<>();
                                    ArrayList<String> serializedDocids = new ArrayList<>();
                                    boolean hasOfferIdToken = false;
                                    boolean hasOfferId = false;
                                    boolean hasOfferType = false;
                                    boolean hasSerializedDocid = false;
                                    for (SkuDetails details : skuDetailsList) {
                                        if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                            skuDetailsTokens.add(details.b.optString("skuDetailsToken"));
                                        }
                                        // Falls back to the snake_case key when the camelCase one
                                        // is missing or empty.
                                        String offerIdToken = details.b.optString("offerIdToken");
                                        if (offerIdToken.isEmpty()) {
                                            offerIdToken = details.b.optString("offer_id_token");
                                        }
                                        String offerId = details.b.optString("offer_id");
                                        int offerType = details.b.optInt("offer_type");
                                        String serializedDocid = details.b.optString("serializedDocid");
                                        offerIdTokens.add(offerIdToken);
                                        // The has* flags OR across items, so one non-empty value
                                        // anywhere sends the whole list. For example, offer ids ""
                                        // and "x" send ["", "x"].
                                        hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                        offerIds.add(offerId);
                                        hasOfferId |= !TextUtils.isEmpty(offerId);
                                        offerTypes.add(Integer.valueOf(offerType));
                                        hasOfferType |= offerType != 0;
                                        hasSerializedDocid |= !TextUtils.isEmpty(serializedDocid);
                                        serializedDocids.add(serializedDocid);
                                    }
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (hasOfferIdToken) {
                                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                    }
                                    if (hasOfferId) {
                                        bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                    }
                                    if (hasOfferType) {
                                        bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                    }
                                    if (hasSerializedDocid) {
                                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                    }
                                    // The first item is the one named by productId; the rest go to
                                    // additionalSkus and additionalSkuTypes in order. Three
                                    // SkuDetails give two entries, taken from indexes 1 and 2.
                                    if (skuDetailsList.size() > 1) {
                                        ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                        for (int i = 1; i < skuDetailsList.size(); i++) {
                                            additionalSkus.add(skuDetailsList.get(i).getSku());
                                            additionalSkuTypes.add(skuDetailsList.get(i).getType());
                                        }
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                } else {
                                    // ProductDetails path. size() - 1 only sizes the lists, and
                                    // index 0 is left out of the additional lists just as on the
                                    // SkuDetails path.
                                    ArrayList<String> additionalSkus = new ArrayList<>(productDetailsParamsList.size() - 1);
                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(productDetailsParamsList.size() - 1);
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    ArrayList<String> offerTokens = new ArrayList<>();
                                    ArrayList<String> serializedDocids = new ArrayList<>();
                                    for (int i = 0; i < productDetailsParamsList.size(); i++) {
                                        BillingFlowParams.ProductDetailsParams detailsParams =
                                                (BillingFlowParams.ProductDetailsParams) productDetailsParamsList.get(i);
                                        ProductDetails details = detailsParams.a;
                                        // Empty g and h values are skipped, so those lists may be
                                        // shorter than the product list.
                                        if (!details.g.isEmpty()) {
                                            skuDetailsTokens.add(details.g);
                                        }
                                        // An offer value is added for every entry, even a null
                                        // one, so this path always sets SKU_OFFER_ID_TOKEN_LIST.
                                        offerTokens.add(detailsParams.b);
                                        if (!TextUtils.isEmpty(details.h)) {
                                            serializedDocids.add(details.h);
                                        }
                                        if (i > 0) {
                                            additionalSkus.add(((BillingFlowParams.ProductDetailsParams) productDetailsParamsList.get(i)).a.c);
                                            additionalSkuTypes.add(((BillingFlowParams.ProductDetailsParams) productDetailsParamsList.get(i)).a.d);
                                        }
                                    }
                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (!serializedDocids.isEmpty()) {
                                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                    }
                                    if (!additionalSkus.isEmpty()) {
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                }
                                // Whichever path set SKU_OFFER_ID_TOKEN_LIST, the client also
                                // needs flag s. Every ProductDetails purchase therefore depends on
                                // s.
                                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.s) {
                                    g0_2 logger = billingClient.h;
                                    BillingResult result = h0_2.s;
                                    zzgh event = f0_2.b(21, 2, result);
                                    ((i0_2) logger).a(event);
                                    billingClient.q(result);
                                    return;
                                }
                                // hasPackageName feeds the version choice below. SkuDetails are
                                // tried before ProductDetails.
                                boolean hasPackageName = false;
                                if (firstSkuDetails != null && !TextUtils.isEmpty(firstSkuDetails.c())) {
                                    bundle.putString("skuPackageName", firstSkuDetails.c());
                                    hasPackageName = true;
                                } else if (firstParams != null && !TextUtils.isEmpty(firstParams.a.b())) {
                                    bundle.putString("skuPackageName", firstParams.a.b());
                                    hasPackageName = true;
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("accountName", null);
                                }
                                // Forwards a PROXY_PACKAGE extra from the launching activity's
                                // intent, together with that package's versionName. A missing
                                // package is recorded as "package not found" rather than stopping
                                // the launch, and a null intent is only logged.
                                Intent intent = activity1.getIntent();
                                if (intent == null) {
                                    zzb.f("BillingClient", "Activity's intent is null.");
                                } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                    String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                    bundle.putString("proxyPackage", proxyPackage);
                                    try {
                                        bundle.putString("proxyPackageVersion",
                                                billingClient.g.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                    } catch (PackageManager.NameNotFoundException unused) {
                                        bundle.putString("proxyPackageVersion", "package not found");
                                    }
                                }
                                // The version passed to x_2 follows client flags in order: 17 for
                                // ProductDetails with v, else 15 when t is set and a package name
                                // was sent, else 9 when p is set, else 6. For example, SkuDetails
                                // with a package name on a client with t and p gives 15.
                                int apiVersion = 6;
                                if (billingClient.v && !productDetailsParamsList.isEmpty()) {
                                    apiVersion = 17;
                                } else if (billingClient.t && hasPackageName) {
                                    apiVersion = 15;
                                } else if (billingClient.p) {
                                    apiVersion = 9;
                                }
                                errorCode = 78;
                                // The request is submitted through billingClient.t with the
                                // client's e and a 5000 ms argument; the Future it returns is
                                // awaited below.
                                future = billingClient.t(new x_2(billingClient, apiVersion, productId, skuType, params, bundle),
                                        5000L, null, billingClient.e);
                            } else {
                                errorCode = 80;
                                future = billingClient.t(new a0_2(billingClient, productId, skuType, 1), 5000L, null,
                                        billingClient.e);
                            }
                            try {
                                // A null Future is treated as a failure and reported with h0_2.k.
                                if (future == null) {
                                    g0_2 logger = billingClient.h;
                                    BillingResult result = h0_2.k;
                                    zzgh event = f0_2.b(25, 2, result);
                                    ((i0_2) logger).a(event);
                                    billingClient.q(result);
                                    return;
                                }
                                // Blocks the callback's thread for up to 5000 ms while waiting for
                                // the reply bundle.
                                Bundle buyBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                // The response code and debug message are read from the bundle.
                                // Any nonzero code stops the launch and is wrapped by h0_2.a into
                                // the reported result.
                                int responseCode = zzb.a(buyBundle, "BillingClient");
                                String debugMessage = zzb.c(buyBundle, "BillingClient");
                                if (responseCode != 0) {
                                    zzb.f("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                    BillingResult result = h0_2.a(responseCode, debugMessage);
                                    g0_2 logger = billingClient.h;
                                    // The event code is 23 when a bundle came back, and errorCode
                                    // (78 or 80 by branch) when it did not.
                                    zzgh event = f0_2.b(buyBundle != null ? 23 : errorCode, 2, result);
                                    ((i0_2) logger).a(event);
                                    billingClient.q(result);
                                    return;
                                }
                                // On success, the PendingIntent stored under BUY_INTENT is passed
                                // to ProxyBillingActivity, which is started from the caller's
                                // activity.
                                Intent buyIntent = new Intent(activity1, ProxyBillingActivity.class);
                                buyIntent.putExtra("BUY_INTENT", (PendingIntent) buyBundle.getParcelable("BUY_INTENT"));
                                activity1.startActivity(buyIntent);
                            } catch (TimeoutException | CancellationException e) {
                                zzb.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                g0_2 logger = billingClient.h;
                                BillingResult result = h0_2.l;
                                zzgh event = f0_2.b(4, 2, result);
                                ((i0_2) logger).a(event);
                                billingClient.q(result);
                                return;
                            } catch (Exception e) {
                                zzb.g("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                g0_2 logger = billingClient.h;
                                BillingResult result = h0_2.k;
                                zzgh event = f0_2.b(5, 2, result);
                                ((i0_2) logger).a(event);
                                billingClient.q(result);
                                return;
                            }
                            BillingResult launchedResult = h0_2.j;
                            return;
                        }
                        // Reached only when f or f.b on the client is null. An event is logged
                        // here, but billingClient.q is not called.
                        g0_2 logger = billingClient.h;
                        zzgh event = f0_2.b(12, 2, h0_2.C);
                        ((i0_2) logger).a(event);
                        return;
                    }
                }

                BillingManager.PurchaseListener purchaseListener = PurchaseFlow.this.billingHelper.purchaseListener;
            }
        };
        // Queues a request built from the manager, the type, the one-id list, the callback and the
        // value 3; the callback above does the rest when it fires.
        billingManager.executeServiceRequest(new com.applovin.exoplayer2.h.g0_2(billingManager, type, productIds, callback, 3));
    }
}
