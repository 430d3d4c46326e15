// Stand-in for com.google.firebase.messaging.Metadata of Firebase Messaging (whose served jar names
// these members otherwise): facts about the app that go with its token; a is the app's version
// code, as a string.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class Metadata {
  private final Context context;

  public Metadata(Context context) {
    this.context = context;
  }

  public synchronized String a() {
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return Integer.toString(info.versionCode);
    } catch (PackageManager.NameNotFoundException e) {
      Log.w("FirebaseMessaging", "Failed to find package " + e);
      return null;
    }
  }
}
