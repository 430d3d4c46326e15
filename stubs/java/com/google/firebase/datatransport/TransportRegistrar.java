// Stand-in for com.google.firebase.datatransport.TransportRegistrar of Firebase's data transport
// (its backend can't be had here): a is the factory of the transport component. With no transport
// backend here it makes none: it logs and gives null, so nothing is ever sent.
package com.google.firebase.datatransport;

import android.util.Log;

public class TransportRegistrar {
  public static Object a(Object container) {
    Log.d("TransportRegistrar", "no data transport backend: events are not sent");
    return null;
  }
}
