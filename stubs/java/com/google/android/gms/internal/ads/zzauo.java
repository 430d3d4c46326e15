// Stand-in for com.google.android.gms.internal.ads.zzauo of Google Mobile Ads (not served here):
// the SDK's parcel helper; b writes the "no exception" header of a binder reply.
package com.google.android.gms.internal.ads;

import android.os.Parcel;

public final class zzauo {
  private zzauo() {
  }

  public static void b(Parcel reply) {
    reply.writeNoException();
  }
}
