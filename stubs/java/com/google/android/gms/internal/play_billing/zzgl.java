// Stand-in for com.google.android.gms.internal.play_billing.zzgl of Play Billing (not served
// here): one logged successful billing call (its operation).
package com.google.android.gms.internal.play_billing;

public final class zzgl {
  public final int operationType;

  public zzgl(int operationType) {
    this.operationType = operationType;
  }

  @Override
  public String toString() {
    return "success of operation " + operationType;
  }
}
