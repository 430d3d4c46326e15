// Stand-in for Play Billing's ConsumeParams (not served here): a = the purchase token.
package com.android.billingclient.api;

public final class j_2 {
  public String a;
}
