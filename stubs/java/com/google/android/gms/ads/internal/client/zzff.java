// Stand-in for com.google.android.gms.ads.internal.client.zzff of Google Mobile Ads (not served
// here): the request configuration as sent to the ads service.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.ads.RequestConfiguration;

public final class zzff {
  public final int a;
  public final int b;

  public zzff(RequestConfiguration configuration) {
    this.a = configuration.a;
    this.b = configuration.b;
  }
}
