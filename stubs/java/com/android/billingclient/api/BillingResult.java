// Stand-in for com.android.billingclient.api.BillingResult of Play Billing (not served here): a
// response code (a) and a debug message (b), the names the app's code uses.
package com.android.billingclient.api;

public class BillingResult {
  public int a;
  public String b = "";

  public BillingResult() {
  }

  public BillingResult(int responseCode, String debugMessage) {
    this.a = responseCode;
    this.b = debugMessage == null ? "" : debugMessage;
  }

  public int getResponseCode() {
    return a;
  }

  public String getDebugMessage() {
    return b;
  }

  @Override
  public String toString() {
    return "Response Code: " + a + ", Debug Message: " + b;
  }
}
