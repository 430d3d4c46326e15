// Stand-in for com.google.android.gms.internal.measurement.zzee of Firebase Analytics (not served
// here): the measurement engine. Events are kept in memory (events) and logged, never sent.
// Member names as the app's code calls them: u/v log an event, b/p/s set, list and clear
// conditional user properties, q lists user properties, r/t begin and end an ad unit exposure,
// i makes an event id, h gives the user property limit, l/m/n/o give the app id, app instance id,
// screen name and screen class.
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class zzee {
  public final List<Bundle> events = new ArrayList<>();
  private final List<Bundle> conditionalUserProperties = new ArrayList<>();
  private final Map<String, Object> userProperties = new HashMap<>();
  private final String appInstanceId = UUID.randomUUID().toString().replace("-", "");
  private final String appId;
  private long nextEventId = 1;

  public zzee(Context context) {
    this.appId = context == null ? null : context.getPackageName();
  }

  public void u(String name) {
    v("app", name, null);
  }

  public synchronized void v(String origin, String name, Bundle params) {
    Bundle event = new Bundle();
    event.putString("origin", origin);
    event.putString("name", name);
    event.putBundle("params", params == null ? new Bundle() : new Bundle(params));
    events.add(event);
    Log.d("FA", "Logging event: origin=" + origin + ", name=" + name + ", params=" + params);
  }

  public synchronized void b(Bundle conditionalUserProperty) {
    conditionalUserProperties.add(new Bundle(conditionalUserProperty));
  }

  public synchronized List<Bundle> p(String origin, String propertyNamePrefix) {
    List<Bundle> result = new ArrayList<>();
    for (Bundle property : conditionalUserProperties) {
      String name = property.getString("name", "");
      if (propertyNamePrefix == null || name.startsWith(propertyNamePrefix)) {
        result.add(new Bundle(property));
      }
    }
    return result;
  }

  public synchronized void s(String name, String expression, Bundle params) {
    for (int i = conditionalUserProperties.size() - 1; i >= 0; i--) {
      if (name.equals(conditionalUserProperties.get(i).getString("name"))) {
        conditionalUserProperties.remove(i);
      }
    }
  }

  public synchronized Map<String, Object> q(String origin, String propertyNamePrefix, boolean includeInternal) {
    Map<String, Object> result = new HashMap<>();
    for (Map.Entry<String, Object> e : userProperties.entrySet()) {
      if (propertyNamePrefix == null || e.getKey().startsWith(propertyNamePrefix)) {
        result.put(e.getKey(), e.getValue());
      }
    }
    return result;
  }

  public void r(String adUnitId) {
    Log.d("FA", "Ad unit exposure begins: " + adUnitId);
  }

  public void t(String adUnitId) {
    Log.d("FA", "Ad unit exposure ends: " + adUnitId);
  }

  public synchronized long i() {
    return nextEventId++;
  }

  /** The most user properties an origin may set. */
  public int h(String origin) {
    return 25;
  }

  public String l() {
    return appId;
  }

  public String m() {
    return appInstanceId;
  }

  /** No screen is tracked here. */
  public String n() {
    return null;
  }

  public String o() {
    return null;
  }
}
