// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (not served here).
package com.android.billingclient.api;

public interface b_2 {
  void a(BillingResult billingResult);
}
