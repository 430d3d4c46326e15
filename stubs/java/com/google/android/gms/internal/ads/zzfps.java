// Stand-in for com.google.android.gms.internal.ads.zzfps of Google Mobile Ads (not served here):
// the SDK's handler on the main thread.
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

public class zzfps extends Handler {
  public zzfps(Looper looper) {
    super(looper);
  }
}
