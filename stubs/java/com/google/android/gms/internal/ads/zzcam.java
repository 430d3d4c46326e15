// Stand-in for com.google.android.gms.internal.ads.zzcam of Google Mobile Ads (not served here):
// holds the SDK's main-thread handler (b).
package com.google.android.gms.internal.ads;

import android.os.Looper;

public final class zzcam {
  public static final zzfps b = new zzfps(Looper.getMainLooper());

  private zzcam() {
  }
}
