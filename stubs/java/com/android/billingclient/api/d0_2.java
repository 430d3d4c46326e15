// Stand-in for Play Billing's connection to the store's billing service (not served here). The
// stand-in client needs no service (it is ready from its creation), so a bind that does happen
// (a device with the Play Store) only marks the client connected and reports OK; a lost service
// marks it disconnected.
package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class d0_2 implements ServiceConnection {
  private final BillingClientImpl client;
  private final g_2 listener;

  public d0_2(BillingClientImpl client, g_2 listener) {
    this.client = client;
    this.listener = listener;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    client.connected();
    ((i0_2) client.h).b(f0_2.c(6));
    client.e.post(() -> listener.a(h0_2.j));
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    client.c = 0;
  }
}
