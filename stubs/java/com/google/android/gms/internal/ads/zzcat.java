// Stand-in for com.google.android.gms.internal.ads.zzcat of Google Mobile Ads (not served here):
// the SDK's logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzcat {
  private zzcat() {
  }

  public static void e(String message, Throwable throwable) {
    Log.e("Ads", message, throwable);
  }
}
