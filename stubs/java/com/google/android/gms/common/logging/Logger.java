// Stand-in for com.google.android.gms.common.logging.Logger of Play services basement (whose served
// jar names the app's other members otherwise): a tagged logger.
package com.google.android.gms.common.logging;

import android.util.Log;

public class Logger {
  private final String tag;
  private final String prefix;

  public Logger(String tag, String... prefixes) {
    this.tag = tag;
    StringBuilder sb = new StringBuilder();
    if (prefixes.length > 0) {
      sb.append('[');
      for (String p : prefixes) {
        if (sb.length() > 1) {
          sb.append(',');
        }
        sb.append(p);
      }
      sb.append("] ");
    }
    this.prefix = sb.toString();
  }

  public void d(String message) {
    Log.d(tag, prefix + message);
  }

  public void e(String message, Throwable throwable) {
    Log.e(tag, prefix + message, throwable);
  }
}
