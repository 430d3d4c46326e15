// Stand-in for Play Billing's consume time-out task (not served here): run when the store has not
// answered a consume in time; it tells the listener SERVICE_TIMEOUT for that token.
package com.android.billingclient.api;

public final class u_2 implements Runnable {
  private final BillingClientImpl client;
  private final ConsumeResponseListener listener;
  private final j_2 params;

  public u_2(BillingClientImpl client, ConsumeResponseListener listener, j_2 params) {
    this.client = client;
    this.listener = listener;
    this.params = params;
  }

  @Override
  public void run() {
    ((i0_2) client.h).a(f0_2.b(24, 4, h0_2.l));
    listener.onConsumeResponse(h0_2.l, params.a);
  }
}
