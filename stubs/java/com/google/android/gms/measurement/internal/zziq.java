// Stand-in for com.google.android.gms.measurement.internal.zziq of Firebase Analytics (not served
// here): the measurement API that the app's adapter implements, with the member names it uses.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface zziq {
  int a(String origin);

  List b(String origin, String propertyNamePrefix);

  Map c(String origin, String propertyNamePrefix, boolean includeInternal);

  void d(Bundle conditionalUserProperty);

  void e(String origin, String name, Bundle params);

  void f(String name, String expression, Bundle params);

  void g(String adUnitId);

  void x0(String adUnitId);

  long zzb();

  String u();

  String w();

  String y();

  String z();
}
