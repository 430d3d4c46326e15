/*
 * Flattens either a SkuDetails or a ProductDetails into one shape exposing a product id, a display
 * price and a free-trial period, and keeps the source object for launching a purchase later. The
 * fromProductDetails flag records which constructor ran, so a caller such as PurchaseFlow knows
 * whether productDetails or skuDetails is set; the other stays null. Price and trial stay empty
 * strings when no value is found.
 */
package app.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public final class ProductInfo {
    public String productId = "";
    /**
     * Starts empty rather than null, so a product with no matching offer or phase still exposes a
     * usable string.
     */
    public String price = "";
    public String freeTrialPeriod = "";
    public ProductDetails productDetails;
    /**
     * True only for the ProductDetails constructor; callers branch on it to choose which source
     * object to read.
     */
    public final boolean fromProductDetails;
    public SkuDetails skuDetails;

    public ProductInfo(@NonNull SkuDetails details) {
        fromProductDetails = false;
        skuDetails = details;
        productId = skuDetails.getSku();
        details.getType();
        details.b.optString("title");
        details.b.optString("description");
        price = details.b.optString("price");
        details.b.optLong("price_amount_micros");
        details.b.optString("price_currency_code");
        freeTrialPeriod = details.b.optString("freeTrialPeriod");
        details.b.optString("subscriptionPeriod");
        details.b.optString("introductoryPrice");
        details.b.optString("introductoryPricePeriod");
        details.b.optInt("introductoryPriceCycles");
        details.b.optLong("introductoryPriceAmountMicros");
    }

    public ProductInfo(@NonNull ProductDetails details) {
        fromProductDetails = true;
        productDetails = details;
        productId = productDetails.c;
        // A product of type "inapp" takes its price from its single one-time offer, if present;
        // every other type is read as a subscription.
        if ("inapp".equals(productDetails.d)) {
            ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
            if (offerDetails != null) {
                price = offerDetails.a;
            }
        } else {
            // Only the first subscription offer is inspected. With no offers, price and trial both
            // stay empty.
            List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = productDetails.i;
            if (offerDetailsList != null && !offerDetailsList.isEmpty()) {
                List<ProductDetails.PricingPhase> pricingPhaseList = offerDetailsList.get(0).b.a;
                for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {
                    // Phases whose f is 1 set price, so when several match, the last one wins.
                    // Phases whose f is 2 set the trial only when their b is 0.
                    switch (pricingPhase.f) {
                        case 1:
                            price = pricingPhase.a;
                            break;
                        case 2:
                            // A free phase marks the trial period
                            if (pricingPhase.b == 0) {
                                freeTrialPeriod = pricingPhase.d;
                            }
                    }
                }
            }
        }
    }
}
