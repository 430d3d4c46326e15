// Stand-in for com.google.firebase.analytics.FirebaseAnalytics of Firebase Analytics (not served
// here): one per process; a is its measurement engine, which keeps events in memory and logs them.
package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.internal.measurement.zzee;

public final class FirebaseAnalytics {
  private static volatile FirebaseAnalytics instance;

  public final zzee a;

  private FirebaseAnalytics(zzee engine) {
    this.a = engine;
  }

  public static FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      synchronized (FirebaseAnalytics.class) {
        if (instance == null) {
          instance = new FirebaseAnalytics(new zzee(context.getApplicationContext()));
        }
      }
    }
    return instance;
  }
}
