// Stand-in for Play Billing's consume request (not served here): run on the client's worker
// thread, the stand-in store drops the purchase with that token from what it reports owned (only
// a test can have put one there) and tells the listener OK.
package com.android.billingclient.api;

import java.util.concurrent.Callable;

public final class t_2 implements Callable<Void> {
  private final BillingClientImpl client;
  private final j_2 params;
  private final ConsumeResponseListener listener;

  public t_2(BillingClientImpl client, j_2 params, ConsumeResponseListener listener) {
    this.client = client;
    this.params = params;
    this.listener = listener;
  }

  @Override
  public Void call() {
    BillingClientImpl.consumed(params.a);
    ((i0_2) client.h).b(f0_2.c(4));
    listener.onConsumeResponse(h0_2.j, params.a);
    return null;
  }
}
