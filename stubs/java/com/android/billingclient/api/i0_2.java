// Stand-in for Play Billing's internal logger (not served here): the failures (a) and successes
// (b) of billing calls go to the log under "BillingClient" instead of to the store.
package com.android.billingclient.api;

import android.util.Log;

import com.google.android.gms.internal.play_billing.zzgh;
import com.google.android.gms.internal.play_billing.zzgl;

public final class i0_2 implements g0_2 {
  public void a(zzgh failure) {
    Log.w("BillingClient", String.valueOf(failure));
  }

  public void b(zzgl success) {
    if (Log.isLoggable("BillingClient", Log.VERBOSE)) {
      Log.v("BillingClient", String.valueOf(success));
    }
  }
}
