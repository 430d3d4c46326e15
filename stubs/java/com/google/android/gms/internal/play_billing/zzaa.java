// Stand-in for com.google.android.gms.internal.play_billing.zzaa of Play Billing (not served
// here): the library's precondition checks.
package com.google.android.gms.internal.play_billing;

public final class zzaa {
  private zzaa() {
  }

  /** Returns value, or throws NullPointerException with message when it is null. */
  public static <T> T c(T value, Object message) {
    if (value == null) {
      throw new NullPointerException(String.valueOf(message));
    }
    return value;
  }
}
