// Stand-in for Play Billing's table of fixed results (not served here), with the member names the
// app's code uses. Codes are BillingResponseCode: 0 OK, 1 USER_CANCELED, 3 BILLING_UNAVAILABLE,
// 5 DEVELOPER_ERROR, 6 ERROR, -1 SERVICE_DISCONNECTED, -2 FEATURE_NOT_SUPPORTED, -3 SERVICE_TIMEOUT.
package com.android.billingclient.api;

public final class h0_2 {
  public static final i_2 b = a(-2, "Client does not support acknowledging purchases.");
  public static final i_2 c = a(3, "Billing service unavailable on device.");
  public static final i_2 d = a(5, "Client is already in the process of connecting to the billing service.");
  public static final i_2 g = a(-2, "Client does not support extra params.");
  public static final i_2 h = a(5, "Invalid purchase token.");
  public static final i_2 i = a(6, "An internal error occurred.");
  public static final i_2 j = a(0, "");
  public static final i_2 k = a(-1, "Service connection is disconnected.");
  public static final i_2 l = a(-3, "Timeout communicating with service.");
  public static final i_2 m = a(-2, "Client does not support subscriptions.");
  public static final i_2 r = a(-2, "Client does not support multi-item purchases.");
  public static final i_2 s = a(-2, "Client does not support offer id token.");
  public static final i_2 t = a(-2, "Client does not support ProductDetails.");
  public static final i_2 C = a(5, "Please provide a valid purchases updated listener.");

  private h0_2() {
  }

  public static i_2 a(int responseCode, String debugMessage) {
    return new i_2(responseCode, debugMessage);
  }
}
