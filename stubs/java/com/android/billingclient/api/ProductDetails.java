// Stand-in for com.android.billingclient.api.ProductDetails of Play Billing (not served here):
// product details read from the store's JSON, with the member names the app's code uses (a = JSON,
// b = parsed JSON, b() = package name, c = product id, d = type, g = details token, h = serialized
// doc id, i = the subscription offers).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ProductDetails {
  public final String a;
  public final JSONObject b;
  public final String c;
  public final String d;
  public final String g;
  public final String h;
  public final List<SubscriptionOfferDetails> i;
  private final OneTimePurchaseOfferDetails oneTime;

  public ProductDetails(String json) throws JSONException {
    this.a = json;
    this.b = new JSONObject(json);
    this.c = b.optString("productId");
    this.d = b.optString("type");
    if (c.isEmpty()) {
      throw new IllegalArgumentException("Product id cannot be empty.");
    }
    if (d.isEmpty()) {
      throw new IllegalArgumentException("Product type cannot be empty.");
    }
    this.g = b.optString("skuDetailsToken");
    this.h = b.optString("serializedDocid");
    JSONArray offers = b.optJSONArray("subscriptionOfferDetails");
    if (offers != null) {
      List<SubscriptionOfferDetails> list = new ArrayList<>();
      for (int n = 0; n < offers.length(); n++) {
        list.add(new SubscriptionOfferDetails(offers.getJSONObject(n)));
      }
      this.i = list;
    } else {
      this.i = "subs".equals(d) ? new ArrayList<SubscriptionOfferDetails>() : null;
    }
    JSONObject oneTimeJson = b.optJSONObject("oneTimePurchaseOfferDetails");
    this.oneTime = oneTimeJson == null ? null : new OneTimePurchaseOfferDetails(oneTimeJson);
  }

  /** The package name the product belongs to. */
  public String b() {
    return b.optString("packageName");
  }

  public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
    return oneTime;
  }

  /** a = formatted price, b = price in micros, c = currency code, d = offer token. */
  public static final class OneTimePurchaseOfferDetails {
    public final String a;
    public final long b;
    public final String c;
    public final String d;

    OneTimePurchaseOfferDetails(JSONObject json) {
      this.a = json.optString("formattedPrice");
      this.b = json.optLong("priceAmountMicros");
      this.c = json.optString("priceCurrencyCode");
      this.d = json.optString("offerIdToken");
    }
  }

  /** a = offer token, b = its pricing phases. */
  public static final class SubscriptionOfferDetails {
    public final String a;
    public final PricingPhases b;

    SubscriptionOfferDetails(JSONObject json) throws JSONException {
      this.a = json.getString("offerIdToken");
      this.b = new PricingPhases(json.getJSONArray("pricingPhases"));
    }
  }

  /** a = the phases in order. */
  public static final class PricingPhases {
    public final List<PricingPhase> a = new ArrayList<>();

    PricingPhases(JSONArray json) {
      for (int n = 0; n < json.length(); n++) {
        JSONObject phase = json.optJSONObject(n);
        if (phase != null) {
          a.add(new PricingPhase(phase));
        }
      }
    }
  }

  /**
   * a = formatted price, b = price in micros, c = currency code, d = billing period, e = billing
   * cycle count, f = recurrence mode (1 infinite, 2 finite, 3 non-recurring).
   */
  public static final class PricingPhase {
    public final String a;
    public final long b;
    public final String c;
    public final String d;
    public final int e;
    public final int f;

    PricingPhase(JSONObject json) {
      this.d = json.optString("billingPeriod");
      this.c = json.optString("priceCurrencyCode");
      this.a = json.optString("formattedPrice");
      this.b = json.optLong("priceAmountMicros");
      this.f = json.optInt("recurrenceMode");
      this.e = json.optInt("billingCycleCount");
    }
  }

  @Override
  public String toString() {
    return "ProductDetails{jsonString='" + a + "'}";
  }
}
