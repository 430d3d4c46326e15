// Stand-in for Play Billing's buy request with extra params (not served here): the stand-in store
// answers OK with no purchase screen of its own (no BUY_INTENT), so ProxyBillingActivity, which
// the flow opens next, ends the purchase cancelled. Nothing is bought.
package com.android.billingclient.api;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Callable;

public final class x_2 implements Callable<Bundle> {
  private final int apiVersion;
  private final String productId;
  private final String skuType;

  public x_2(BillingClientImpl client, int apiVersion, String productId, String skuType,
      BillingFlowParams params, Bundle extraParams) {
    this.apiVersion = apiVersion;
    this.productId = productId;
    this.skuType = skuType;
  }

  @Override
  public Bundle call() {
    zzb.e("BillingClient", "Buy request (API " + apiVersion + ") for " + productId + " of type " + skuType);
    Bundle reply = new Bundle();
    reply.putInt("RESPONSE_CODE", 0);
    return reply;
  }
}
