// Stand-in for Play Billing's acknowledge request (not served here): run on the client's worker
// thread, the stand-in store accepts the acknowledge and tells the listener OK.
package com.android.billingclient.api;

import java.util.concurrent.Callable;

public final class w_2 implements Callable<Void> {
  private final BillingClientImpl client;
  private final a_2 params;
  private final b_2 listener;

  /** kind picks the library task this is; the app uses 1, the acknowledge. */
  public w_2(BillingClientImpl client, a_2 params, b_2 listener, int kind) {
    this.client = client;
    this.params = params;
    this.listener = listener;
  }

  @Override
  public Void call() {
    ((i0_2) client.h).b(f0_2.c(3));
    listener.a(h0_2.j);
    return null;
  }
}
