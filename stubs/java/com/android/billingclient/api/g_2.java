// Stand-in for Play Billing's BillingClientStateListener (not served here): told the result of
// setting up the connection.
package com.android.billingclient.api;

public interface g_2 {
  void a(BillingResult billingResult);
}
