// Stand-in for com.google.android.gms.ads.internal.client.zzej of Google Mobile Ads (not served
// here): the SDK's process-wide holder of the request configuration. With no ads service here it
// has no client (f stays null), so a new configuration is only stored.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;

public final class zzej {
  private static zzej instance;

  public final Object e = new Object();
  public zzco f;
  public RequestConfiguration g = new RequestConfiguration(RequestConfiguration.TAG_UNSPECIFIED,
      RequestConfiguration.TAG_UNSPECIFIED, new ArrayList<String>(), null);

  public static synchronized zzej c() {
    if (instance == null) {
      instance = new zzej();
    }
    return instance;
  }
}
