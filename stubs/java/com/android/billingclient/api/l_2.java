// Stand-in for Play Billing's ProductDetails under the short name some of the app's listeners use
// (not served here). The client's product details query hands these out.
package com.android.billingclient.api;

import org.json.JSONException;

public final class l_2 extends ProductDetails {
  public l_2(String json) throws JSONException {
    super(json);
  }
}
