// Stand-in for Play Billing's plain buy request (not served here): as x_2, the stand-in store
// answers OK with no purchase screen of its own, so the flow ends cancelled in
// ProxyBillingActivity. Nothing is bought.
package com.android.billingclient.api;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Callable;

public final class a0_2 implements Callable<Bundle> {
  private final String productId;
  private final String skuType;

  /** kind picks the library task this is; the app uses 1, the buy request. */
  public a0_2(BillingClientImpl client, String productId, String skuType, int kind) {
    this.productId = productId;
    this.skuType = skuType;
  }

  @Override
  public Bundle call() {
    zzb.e("BillingClient", "Buy request for " + productId + " of type " + skuType);
    Bundle reply = new Bundle();
    reply.putInt("RESPONSE_CODE", 0);
    return reply;
  }
}
