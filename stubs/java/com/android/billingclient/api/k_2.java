// Stand-in for Play Billing's ConsumeResponseListener under the short name some of the app's
// listeners use (not served here): a is told the result and the token consumed. It is a
// ConsumeResponseListener too, so it can be passed wherever one is asked for.
package com.android.billingclient.api;

public interface k_2 extends ConsumeResponseListener {
  void a(i_2 billingResult, String purchaseToken);

  @Override
  default void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
    a(i_2.of(billingResult), purchaseToken);
  }
}
