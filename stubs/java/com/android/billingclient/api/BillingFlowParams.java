// Stand-in for com.android.billingclient.api.BillingFlowParams of Play Billing (not served here):
// what to buy, with the member names the app's code uses (b = account id, c = profile id, d = the
// subscription update, e = product details params, f = sku details, g = offer personalized; a is
// set when an old-style flow option was given).
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzai;

import java.util.ArrayList;

public class BillingFlowParams {
  public boolean a;
  public String b;
  public String c;
  public SubscriptionUpdateParams d = new SubscriptionUpdateParams();
  public zzai<ProductDetailsParams> e;
  public ArrayList<SkuDetails> f;
  public boolean g;

  public static class Builder {
    public ArrayList<ProductDetailsParams> a;
    public ArrayList<SkuDetails> b;

    public BillingFlowParams build() {
      boolean hasProducts = a != null && !a.isEmpty();
      boolean hasSkus = b != null && !b.isEmpty();
      if (!hasProducts && !hasSkus) {
        throw new IllegalArgumentException("Details of the products must be provided.");
      }
      if (hasProducts && hasSkus) {
        throw new IllegalArgumentException("Set SkuDetails or ProductDetailsParams, not both.");
      }
      BillingFlowParams params = new BillingFlowParams();
      params.e = zzai.l(hasProducts ? a : new ArrayList<ProductDetailsParams>());
      params.f = hasSkus ? new ArrayList<>(b) : new ArrayList<SkuDetails>();
      return params;
    }
  }

  /** a = the product, b = the offer token. */
  public static final class ProductDetailsParams {
    public final ProductDetails a;
    public final String b;

    public ProductDetailsParams(Builder builder) {
      this.a = builder.a;
      this.b = builder.b;
    }

    public static class Builder {
      public ProductDetails a;
      public String b;
    }
  }

  /**
   * a = old purchase token, b = original external transaction id, c = proration mode, d =
   * replacement mode.
   */
  public static class SubscriptionUpdateParams {
    public String a;
    public String b;
    public int c;
    public int d;
  }
}
