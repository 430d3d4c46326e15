// Stand-in for com.android.billingclient.api.ConsumeResponseListener of Play Billing (not served
// here).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
  void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
