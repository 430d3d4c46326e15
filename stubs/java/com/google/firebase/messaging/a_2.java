// Stand-in for the token store of Firebase Messaging (Store, not served here) under the short
// names the app's code uses: a = its preferences; a(subtype, scope) the key a token is kept under;
// a_3 a kept token (a = the token) and a_3.a(token, appVersion, time) its stored form.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
  public final SharedPreferences a;

  public a_2(Context context) {
    this.a = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
  }

  /** The key of the token of one sender (scope) for one app (subtype). */
  public String a(String subtype, String scope) {
    return subtype + "|T|" + scope + "|*";
  }

  /** A kept token: the token, the app version it was made for, and when. */
  public static class a_3 {
    public final String a;
    public final String b;
    public final long c;

    public a_3(String token, String appVersion, long timestamp) {
      this.a = token;
      this.b = appVersion;
      this.c = timestamp;
    }

    /** The stored form of a token, as JSON; null when it cannot be written. */
    public static String a(String token, String appVersion, long timestamp) {
      try {
        JSONObject json = new JSONObject();
        json.put("token", token);
        json.put("appVersion", appVersion);
        json.put("timestamp", timestamp);
        return json.toString();
      } catch (JSONException e) {
        Log.w("FirebaseMessaging", "Failed to encode token: " + e);
        return null;
      }
    }
  }
}
