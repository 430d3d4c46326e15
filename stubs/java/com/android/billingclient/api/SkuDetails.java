// Stand-in for com.android.billingclient.api.SkuDetails of Play Billing (not served here): product
// details read from the store's JSON (a = JSON, b = parsed JSON, c() = package name).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
  public final String a;
  public final JSONObject b;

  public SkuDetails(String jsonSkuDetails) throws JSONException {
    this.a = jsonSkuDetails;
    this.b = new JSONObject(jsonSkuDetails);
    if (getSku().isEmpty()) {
      throw new IllegalArgumentException("SKU cannot be empty.");
    }
    if (getType().isEmpty()) {
      throw new IllegalArgumentException("SkuType cannot be empty.");
    }
  }

  public String getSku() {
    return b.optString("productId");
  }

  public String getType() {
    return b.optString("type");
  }

  public String c() {
    return b.optString("packageName");
  }

  @Override
  public String toString() {
    return "SkuDetails: " + a;
  }
}
