// Stand-in for com.android.billingclient.api.ProxyBillingActivity of Play Billing (not served
// here): the activity that would host the store's purchase screen. There is no store here, so
// the purchase ends cancelled: it reports USER_CANCELED (1) to the app and closes.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent cancelled = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
    cancelled.setPackage(getPackageName());
    cancelled.putExtra("RESPONSE_CODE", 1);
    cancelled.putExtra("DEBUG_MESSAGE", "No store on this device: purchase cancelled.");
    sendBroadcast(cancelled);
    setResult(RESULT_CANCELED);
    finish();
  }
}
