// Stand-in for Play Billing's BillingResult under the short name some of the app's listeners use
// (not served here): the same response code (a) and debug message (b). Every result the billing
// stand-ins hand out is one, so it fits either name.
package com.android.billingclient.api;

public class i_2 extends BillingResult {
  public i_2() {
  }

  public i_2(int responseCode, String debugMessage) {
    super(responseCode, debugMessage);
  }

  /** result itself when it already is one, else a copy of its code and message. */
  public static i_2 of(BillingResult result) {
    return result instanceof i_2 ? (i_2) result : new i_2(result.a, result.b);
  }
}
