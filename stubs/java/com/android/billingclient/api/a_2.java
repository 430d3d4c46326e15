// Stand-in for Play Billing's AcknowledgePurchaseParams (not served here): a = the purchase token.
package com.android.billingclient.api;

public final class a_2 {
  public String a;
}
