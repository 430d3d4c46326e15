// Stand-in for com.google.android.gms.internal.consent_sdk.zzc of Google's User Messaging Platform
// (UMP consent, not served here): the per-app consent component. a(context) gives it, c() its form
// loader; there is no consent form to load or show here, so b and e only log.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.ads.FormListener;

public final class zzc {
  private static zzc instance;

  public static synchronized zzc a(Context context) {
    if (instance == null) {
      instance = new zzc();
    }
    return instance;
  }

  public zzc c() {
    return this;
  }

  /** Loads the consent form: there is none here, so the listener is never called. */
  public void b(FormListener listener) {
    Log.d("UMP", "no consent form to load");
  }

  /** Shows the privacy options form: there is none here. */
  public void e(Activity activity) {
    Log.d("UMP", "no privacy options form to show");
  }
}
