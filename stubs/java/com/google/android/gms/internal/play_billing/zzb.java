// Stand-in for com.google.android.gms.internal.play_billing.zzb of Play Billing (not served here):
// the library's logging and the reading of response bundles.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

public final class zzb {
  private zzb() {
  }

  /** The response code of a store reply: 6 (ERROR) for no reply, 0 (OK) when none is given. */
  public static int a(Bundle bundle, String tag) {
    if (bundle == null) {
      f(tag, "Unexpected null bundle received!");
      return 6;
    }
    Object code = bundle.get("RESPONSE_CODE");
    if (code == null) {
      e(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
      return 0;
    }
    if (code instanceof Integer) {
      return (Integer) code;
    }
    f(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
    return 6;
  }

  /** The debug message of a store reply, or "". */
  public static String c(Bundle bundle, String tag) {
    if (bundle == null) {
      f(tag, "Unexpected null bundle received!");
      return "";
    }
    Object message = bundle.get("DEBUG_MESSAGE");
    if (message == null) {
      e(tag, "getDebugMessageFromBundle() got null response code, assuming OK");
      return "";
    }
    if (message instanceof String) {
      return (String) message;
    }
    f(tag, "Unexpected type for debug message: " + message.getClass().getName());
    return "";
  }

  public static void e(String tag, String message) {
    if (Log.isLoggable(tag, Log.VERBOSE)) {
      Log.v(tag, message);
    }
  }

  public static void f(String tag, String message) {
    Log.w(tag, message);
  }

  public static void g(String tag, String message, Throwable throwable) {
    Log.w(tag, message, throwable);
  }
}
