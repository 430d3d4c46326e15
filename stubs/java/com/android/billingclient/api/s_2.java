// Stand-in for Play Billing's acknowledge time-out task (not served here): run when the store has
// not answered an acknowledge in time; it tells the listener SERVICE_TIMEOUT.
package com.android.billingclient.api;

public final class s_2 implements Runnable {
  private final BillingClientImpl client;
  private final b_2 listener;

  /** kind picks the library task this is; the app uses 2, the acknowledge time-out. */
  public s_2(BillingClientImpl client, b_2 listener, int kind) {
    this.client = client;
    this.listener = listener;
  }

  @Override
  public void run() {
    ((i0_2) client.h).a(f0_2.b(24, 3, h0_2.l));
    listener.a(h0_2.l);
  }
}
