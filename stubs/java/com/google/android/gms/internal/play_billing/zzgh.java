// Stand-in for com.google.android.gms.internal.play_billing.zzgh of Play Billing (not served
// here): one logged failure of a billing call (reason, operation, response code and message).
package com.google.android.gms.internal.play_billing;

public final class zzgh {
  public final int failureReason;
  public final int operationType;
  public final int responseCode;
  public final String debugMessage;

  public zzgh(int failureReason, int operationType, int responseCode, String debugMessage) {
    this.failureReason = failureReason;
    this.operationType = operationType;
    this.responseCode = responseCode;
    this.debugMessage = debugMessage;
  }

  @Override
  public String toString() {
    return "failure " + failureReason + " of operation " + operationType + ": " + responseCode + " " + debugMessage;
  }
}
