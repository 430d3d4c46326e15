// Stand-in for com.android.billingclient.api.Purchase of Play Billing (not served here): a purchase
// read from the store's JSON, with the member names the app's code uses (a = JSON, b = signature,
// c = parsed JSON; a() = product ids, b() = state, c() = token, d() = acknowledged). The billing
// stand-ins never hand one to the app: only a test may build one.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
  public static final int UNSPECIFIED_STATE = 0;
  public static final int PURCHASED = 1;
  public static final int PENDING = 2;

  public final String a;
  public final String b;
  public final JSONObject c;

  public Purchase(String originalJson, String signature) throws JSONException {
    this.a = originalJson;
    this.b = signature;
    this.c = new JSONObject(originalJson);
  }

  /** The product ids bought. */
  public ArrayList<String> a() {
    ArrayList<String> ids = new ArrayList<>();
    JSONArray array = c.optJSONArray("productIds");
    if (array != null) {
      for (int i = 0; i < array.length(); i++) {
        ids.add(array.optString(i));
      }
    } else if (c.has("productId")) {
      ids.add(c.optString("productId"));
    }
    return ids;
  }

  /** PURCHASED, or PENDING while the payment is not through (store state 4). */
  public int b() {
    return c.optInt("purchaseState", 1) == 4 ? PENDING : PURCHASED;
  }

  public String c() {
    return c.optString("token", c.optString("purchaseToken"));
  }

  public boolean d() {
    return c.optBoolean("acknowledged", true);
  }

  @Override
  public String toString() {
    return "Purchase. Json: " + a;
  }
}
