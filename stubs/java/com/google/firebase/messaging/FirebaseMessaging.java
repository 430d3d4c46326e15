// Stand-in for com.google.firebase.messaging.FirebaseMessaging of Firebase Messaging (no messaging
// backend here), with the member names the app's code uses: app = the Firebase app, context and d =
// its context, g = auto-init, k = app metadata; a() gives the token, c(context) the token store,
// d() the token subtype, g() starts a token sync. The token is a local value made once and kept
// in the app's preferences: no server issues one here.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class FirebaseMessaging {
  private static a_2 store;

  public final h5.FirebaseApp app;
  public final Context context;
  public final Context d;
  public final AutoInit g;
  public final Metadata k;

  public FirebaseMessaging(h5.FirebaseApp app, Context context) {
    this.app = app;
    this.context = context;
    this.d = context;
    this.g = new AutoInit(context);
    this.k = new Metadata(context);
  }

  /** The token store, made once per process. */
  public static synchronized a_2 c(Context context) {
    if (store == null) {
      store = new a_2(context);
    }
    return store;
  }

  /** The token: a local value, made on first use and kept. */
  public String a() {
    SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    synchronized (FirebaseMessaging.class) {
      String token = prefs.getString("local_token", null);
      if (token == null) {
        token = UUID.randomUUID().toString().replace("-", "");
        prefs.edit().putString("local_token", token).commit();
      }
      return token;
    }
  }

  /** The token's subtype: empty for the default app, else the app's name. */
  public String d() {
    app.checkNotDeleted();
    return "[DEFAULT]".equals(app.name) ? "" : app.name;
  }

  /** Starts a token sync: here that only makes sure the local token exists. */
  public void g() {
    Log.d("FirebaseMessaging", "token: " + a());
  }

  /** Whether tokens are made without being asked: the manifest's firebase_messaging_auto_init_enabled, default on. */
  public static class AutoInit {
    private final Context context;

    AutoInit(Context context) {
      this.context = context;
    }

    public boolean b() {
      try {
        android.content.pm.ApplicationInfo info = context.getPackageManager()
            .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
        if (info != null && info.metaData != null && info.metaData.containsKey("firebase_messaging_auto_init_enabled")) {
          return info.metaData.getBoolean("firebase_messaging_auto_init_enabled");
        }
      } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
        // no meta-data: the default applies
      }
      return true;
    }
  }
}
