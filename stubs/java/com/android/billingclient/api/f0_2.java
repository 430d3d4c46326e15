// Stand-in for Play Billing's builder of logged events (not served here): b for a failed call
// (reason, operation, result), c for a successful one (operation).
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzgh;
import com.google.android.gms.internal.play_billing.zzgl;

public final class f0_2 {
  private f0_2() {
  }

  public static zzgh b(int failureReason, int operationType, BillingResult result) {
    return new zzgh(failureReason, operationType, result.a, result.b);
  }

  public static zzgl c(int operationType) {
    return new zzgl(operationType);
  }
}
