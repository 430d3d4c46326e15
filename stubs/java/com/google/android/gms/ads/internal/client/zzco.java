// Stand-in for com.google.android.gms.ads.internal.client.zzco of Google Mobile Ads (not served
// here): the ads service client, which takes a new request configuration.
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

public interface zzco {
  void m4(zzff configuration) throws RemoteException;
}
